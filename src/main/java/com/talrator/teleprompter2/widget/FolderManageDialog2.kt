/*
 * Shows a transparent-backed dialog that lists the view model's groups and lets the user pick one
 * or open the folder settings dialog. The caller must pass the view model through setViewModel
 * before show, because onCreate reads it to collect the group list and to hand it on to
 * FolderSettingsDialog2. Each emitted list refills FolderAdapter and then calls matchedData.
 * Tapping a row sends its name to updateShowGroupName and closes the dialog.
 */
package com.talrator.teleprompter2.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.viewmodel.MyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FolderManageDialog2(context: Context) : Dialog(context) {

    private lateinit var viewModel: MyViewModel
    lateinit var folderAdapter: FolderAdapter
    /** The group collector started in onCreate, cancelled when the dialog is dismissed. */
    private var groupJob: Job? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_folder_manage)
        val folderList = findViewById<RecyclerView>(R.id.folder_list)
        val manageTv = findViewById<TextView>(R.id.manage_tv)
        manageTv.setOnClickListener {
            val manageDialog = FolderSettingsDialog2(context)
            manageDialog.setViewModel(viewModel)
            manageDialog.show()
        }
        // Dispatchers.Main posts this block instead of running it in place, so the first
        // collection runs after onCreate has assigned folderAdapter below. collectLatest drops the
        // work for a list that a newer emission has replaced.
        groupJob = GlobalScope.launch(Dispatchers.Main) {
            viewModel.obtainGroupList().collectLatest {
                //初始化已有的分组
                folderAdapter.setData(it)
                viewModel.matchedData()
            }
        }


        folderList.layoutManager = LinearLayoutManager(context)
        folderAdapter = FolderAdapter()
        folderList.adapter = folderAdapter
        //监听下
        folderAdapter.setOnItemClickListener(object : FolderAdapter.OnItemClickListener {
            override fun onItemClick(item: String) {
                viewModel.updateShowGroupName(item)
                dismiss()
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Dismissed: the collector would otherwise outlive the dialog.
        groupJob?.cancel()
    }

    fun setViewModel(model: MyViewModel) {
        this.viewModel = model
    }
}
