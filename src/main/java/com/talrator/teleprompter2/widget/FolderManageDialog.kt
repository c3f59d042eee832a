/*
 * Shows the folder list in a dialog. groupList from MainViewModel feeds FolderAdapter, and picking
 * a row calls updateShowGroupName with that name and closes the dialog. The manage text opens
 * FolderSettingsDialog on the same view model. setViewModel must be called before show, because
 * onCreate reads the lateinit viewModel.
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
import com.talrator.teleprompter2.viewmodel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class FolderManageDialog(context: Context) : Dialog(context) {
    private lateinit var viewModel: MainViewModel

   lateinit var  folderAdapter:FolderAdapter
    /** The group collector started in onCreate, cancelled when the dialog is dismissed. */
    private var groupJob: Job? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_folder_manage)
        val folderList = findViewById<RecyclerView>(R.id.folder_list)

        findViewById<TextView>(R.id.manage_tv).setOnClickListener{
            // A new dialog is built on each tap and shares this dialog's view model.
            FolderSettingsDialog(context).apply { setViewModel(viewModel) }.show()
        }
         /**
          * 分组列表观察
          * */
         groupJob = kotlinx.coroutines.GlobalScope.launch(Dispatchers.Main) {
            viewModel.groupList.collectLatest {
                folderAdapter.setData(it)
            }
        }
        folderList.layoutManager = LinearLayoutManager(context)
         folderAdapter = FolderAdapter()
        folderList.adapter = folderAdapter
          //点击事件：选中文件夹
        folderAdapter.setOnItemClickListener(object :FolderAdapter.OnItemClickListener{
              override fun onItemClick(item: String) {
                  // For the leading row, the name is the R.string.whole text.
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

    fun setViewModel(model: MainViewModel) {
        this.viewModel = model
    }
}
