/*
 * A dialog for choosing where to move an item: it lists the view model's group names, reports the
 * chosen name through a callback and the view model, and lets the user append new group names.
 * setViewModel must be called before the dialog is shown, because onCreate reads the view model
 * right away. While the dialog is open, a collector pushes every group-list change into the
 * adapter and saves the groups.
 */
package com.talrator.teleprompter2.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class MoveFolderDialog(context: Context) : Dialog(context) {
    /**
     * Receives the chosen name before the view model's shown group name is updated; a null value
     * just skips the callback.
     */
    var func: ((String) -> Unit)? = null
    private lateinit var folderAdapter: FolderMovingAdapter
    private lateinit var viewModel: MainViewModel
    /** The group collector started in onCreate, cancelled when the dialog is dismissed. */
    private var groupJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_folder_moving)
        val folders = findViewById<RecyclerView>(R.id.folder_list)
        folders.layoutManager = LinearLayoutManager(context)

        folderAdapter = FolderMovingAdapter()
        folders.adapter = folderAdapter

        val addFolder = findViewById<TextView>(R.id.add_folder_tv1)
        val newFolderLayout = findViewById<LinearLayout>(R.id.new_folder_layout)
        findViewById<TextView>(R.id.moving_enter_tv).setOnClickListener {
            // With no selection, this block is skipped and the dialog only dismisses. Selection 0
            // maps to the "whole" string; any other index n reads groupList[n - 1], so selection 2
            // gives groupList[1].
            folderAdapter.getSelected()?.apply {
                val result = if (this == 0) {
                    context.getString(R.string.whole)
                } else {
                    viewModel.groupList.value[this - 1]
                }
                func?.invoke(result)
                viewModel.updateShowGroupName(result)
            }
            dismiss()
        }

        val folderEt = findViewById<EditText>(R.id.folder_et)

        findViewById<TextView>(R.id.enter_tv).setOnClickListener {
            // 新建文件夹
            val folders = viewModel.groupList.value.toMutableList().also {
                it.add(folderEt.text.toString())
            }
            viewModel.updateGroupList(folders)
            newFolderLayout.visibility = View.GONE
            folderEt.setText("")
        }

        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            newFolderLayout.visibility = View.GONE
            folderEt.setText("")
        }

        addFolder.setOnClickListener {
            if (newFolderLayout.visibility == View.GONE) {
                newFolderLayout.visibility = View.VISIBLE
            } else {
                newFolderLayout.visibility = View.GONE
            }
        }

        // collectLatest runs on the main thread: each emission resets the adapter data and then
        // persists the groups.
        groupJob = GlobalScope.launch(Dispatchers.Main) {
            viewModel.groupList.collectLatest {folds ->
                folderAdapter.setData(folds)
                viewModel.saveGroups(context)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismissed: the collector would otherwise outlive the dialog.
        groupJob?.cancel()
    }

    fun setViewModel(model: MainViewModel) {
        viewModel = model
    }

    fun setResultFunc(func: (String) -> Unit) {
        this.func = func
    }
}
