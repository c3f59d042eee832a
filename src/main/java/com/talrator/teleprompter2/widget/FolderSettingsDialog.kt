/*
 * Dialog for viewing, adding and deleting folder names held in the view model's group list. Both
 * edit paths copy groupList.value, change the copy and pass it to updateGroupList. A coroutine
 * collecting groupList then pushes each new list into FolderSettingsAdapter and saves it, so the
 * visible list and storage follow the view model, not the click handlers. setViewModel must be
 * called before the dialog is created, and onStop cancels the collector.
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
import com.blankj.utilcode.util.ToastUtils
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class FolderSettingsDialog(context: Context) : Dialog(context) {
    /**
     * Read by the click handlers and the collector, so it must be set through setViewModel before
     * show; otherwise these throw UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: MainViewModel
    private lateinit var folderAdapter: FolderSettingsAdapter
    /** The group collector started in onCreate, cancelled when the dialog is dismissed. */
    private var groupJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the default dialog window background so only the inflated layout's own drawing
        // shows.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_folder_settings)
        val folderList = findViewById<RecyclerView>(R.id.folder_list)
        folderList.layoutManager = LinearLayoutManager(context)
        folderAdapter = FolderSettingsAdapter()
        folderList.adapter = folderAdapter
        val addFolderTv = findViewById<TextView>(R.id.add_folder_tv1)
        val newFolderLayout = findViewById<LinearLayout>(R.id.new_folder_layout)
        val deleteTv = findViewById<TextView>(R.id.delete_tv)
        deleteTv.setOnClickListener {
            // Flips the adapter between normal and delete mode; the label then offers the opposite
            // action, and any open new-folder form is closed.
            folderAdapter.setIsShowDelete(!folderAdapter.getIsShowDelete())
            if (folderAdapter.getIsShowDelete()) {
                deleteTv.text = deleteTv.context.getString(R.string.cancel)
            } else {
                deleteTv.text = deleteTv.context.getString(R.string.delete_folder)
            }
            newFolderLayout.visibility = View.GONE
        }
        val folderEt = findViewById<EditText>(R.id.folder_et)
        findViewById<TextView>(R.id.enter_tv).setOnClickListener {
            val folder = folderEt.text.toString()
            // Only an empty name is rejected; names of spaces only and names already in the list
            // are still added.
            if (folder.isEmpty()) {
                ToastUtils.showShort(context.getString(R.string.enter_file_name))
                return@setOnClickListener
            }
            // Works on a copy, so the held list is replaced through updateGroupList rather than
            // changed in place.
            val list = viewModel.groupList.value.toMutableList()
            list.add(folder)
            viewModel.updateGroupList(list)
            newFolderLayout.visibility = View.GONE
            folderEt.setText("")
        }
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            newFolderLayout.visibility = View.GONE
            folderEt.setText("")
        }
        addFolderTv.setOnClickListener {
            if (newFolderLayout.visibility == View.GONE) {
                newFolderLayout.visibility = View.VISIBLE
            } else {
                newFolderLayout.visibility = View.GONE
            }
        }
        // Refresh the list and persist the groups whenever they change
        groupJob = GlobalScope.launch(Dispatchers.Main) {
            viewModel.groupList.collectLatest {
                // collectLatest cancels an unfinished run of this block when a newer list arrives,
                // so only the newest list is shown and saved.
                folderAdapter.setData(it)
                viewModel.saveGroups(context)
            }
        }
        folderAdapter.setOnItemChildClickListener(object :
            FolderSettingsAdapter.OnItemChildClickListener {
            override fun onItemChildClick(posithon: Int) {
                val list = viewModel.groupList.value.toMutableList()
                // Adapter positions are offset by one from the group list
                viewModel.resetGroupName(list[posithon - 1])
                list.removeAt(posithon - 1)
                viewModel.updateGroupList(list)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Dismissed: the collector would otherwise outlive the dialog.
        groupJob?.cancel()
    }

    /**
     * Call before show(), since onCreate's handlers and collector read the model.
     */
    fun setViewModel(model: MainViewModel) {
        this.viewModel = model
    }
}
