/*
 * Shows a dialog for editing the folder (group) list held in MyViewModel. Adding a name from the
 * text field and removing a row both copy the view model's current list, change the copy and pass
 * it to updateGroupList. A collector started in onCreate then gives each emitted list to the
 * adapter and saves the groups. setViewModel must be called before the dialog is created, because
 * onCreate and the listeners read viewModel.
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
import com.talrator.teleprompter2.viewmodel.MyViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class FolderSettingsDialog2(context: Context):Dialog(context) {

    private lateinit var folderAdapter: FolderSettingsAdapter
    private lateinit var viewModel:MyViewModel
    /** The group collector started in onCreate, cancelled when the dialog is dismissed. */
    private var groupJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.dialog_folder_settings)
        val folderList = findViewById<RecyclerView>(R.id.folder_list)
        folderList.layoutManager = LinearLayoutManager(context)
        folderAdapter = FolderSettingsAdapter()
        folderList.adapter = folderAdapter
        val addFolderTv = findViewById<TextView>(R.id.add_folder_tv1)
        val newFolderLayout = findViewById<LinearLayout>(R.id.new_folder_layout)
        val deleteTv = findViewById<TextView>(R.id.delete_tv)
        // Flips the adapter's delete mode; while it is on, the label reads cancel so the same view
        // turns it off. The new-folder form is hidden either way.
        deleteTv.setOnClickListener {
            folderAdapter.setIsShowDelete(!folderAdapter.getIsShowDelete())
            if (folderAdapter.getIsShowDelete()) {
                deleteTv.text = deleteTv.context.getString(R.string.cancel)
            } else {
                deleteTv.text = deleteTv.context.getString(R.string.delete_folder)
            }
            newFolderLayout.visibility = View.GONE
        }
        val folderEt = findViewById<EditText>(R.id.folder_et)
        val enterTv = findViewById<TextView>(R.id.enter_tv)
        enterTv.setOnClickListener {
            // toMutableList copies the current groups; the edited copy replaces the list through
            // updateGroupList, and the collector below then refreshes the adapter and saves.
            val groups = viewModel.obtainGroupList().value.toMutableList()
            groups.add(folderEt.text.toString())
            viewModel.updateGroupList(groups)
            newFolderLayout.visibility = View.GONE
            folderEt.setText("")
        }
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener {
            newFolderLayout.visibility = View.GONE
            folderEt.setText("")
        }
        // Shows or hides the new-folder form; confirm, cancel and the delete toggle also hide it.
        addFolderTv.setOnClickListener {
            if (newFolderLayout.visibility == View.GONE) {
                newFolderLayout.visibility = View.VISIBLE
            } else {
                newFolderLayout.visibility = View.GONE
            }
        }
        // Runs on the main dispatcher because setData touches views; each emitted list is shown
        // first and then saved.
        groupJob = GlobalScope.launch(Dispatchers.Main) {
            viewModel.obtainGroupList().collectLatest {
                folderAdapter.setData(it)
                viewModel.saveGroups(context)
            }
        }
        folderAdapter.setOnItemChildClickListener(object : FolderSettingsAdapter.OnItemChildClickListener{
            override fun onItemChildClick(position: Int) {
                // Edits a copy, as the enter handler does; for example, a click at position 3
                // removes groups[2].
                val groups = viewModel.obtainGroupList().value.toMutableList()
                // adapter positions are one ahead of the group list indices
                groups.removeAt(position-1)
                viewModel.updateGroupList(groups)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        // Dismissed: the collector would otherwise outlive the dialog.
        groupJob?.cancel()
    }

    /**
     * Must run before show(), since onCreate reads viewModel and an unset lateinit throws.
     */
    fun setViewModel(model: MyViewModel){
        viewModel = model
    }

}
