/*
 * Adapter for the folder settings list: a fixed "whole" row at position 0, then the names from
 * setData, each with a delete icon. The icon stays hidden on the whole row and shows on the others
 * only while isShowDelete is true, which setIsShowDelete flips while rebinding every row. A tap on
 * an icon passes the adapter position to the child listener, so the receiver must subtract one to
 * index its own list.
 */
package com.talrator.teleprompter2.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.model.CueWord

class FolderSettingsAdapter : RecyclerView.Adapter<FolderSettingsViewHolder>() {

    private val dataList = mutableListOf<String>()
    /**
     * Toggle this through setIsShowDelete rather than assigning it directly, since only that
     * setter triggers the rebind that shows or hides the icons.
     */
    var isShowDelete = false


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderSettingsViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_folder_settings, parent, false)
        return FolderSettingsViewHolder(itemView)
    }

    fun setData(data: List<String>) {
        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }


    // one extra row for the "whole" entry at position 0
    override fun getItemCount(): Int {
        return dataList.size + 1
    }

    fun setIsShowDelete(isShowDelete:Boolean){
        this.isShowDelete = isShowDelete
        notifyDataSetChanged()
    }

    fun getIsShowDelete(): Boolean {
        return isShowDelete
    }

    override fun onBindViewHolder(holder: FolderSettingsViewHolder, position: Int) {
        if (position == 0) {
            holder.deleteImg.visibility = View.GONE
            holder.folderTv.text = Utils.getApp().getString(R.string.whole)
            holder.deleteImg.setOnClickListener {
                childListener?.onItemChildClick(position)
            }
        } else {
            holder.folderTv.text = dataList[position - 1]
            if (position > 0) {
                if (isShowDelete) {
                    holder.deleteImg.visibility = View.VISIBLE
                } else {
                    holder.deleteImg.visibility = View.GONE
                }
            } else {
                holder.deleteImg.visibility = View.GONE
            }
            holder.deleteImg.setOnClickListener {
                // With data ["A", "B"], tapping the icon beside "B" reports position 2, which maps
                // to index 1 of the list given to setData.
                childListener?.onItemChildClick(position)
            }
        }
    }

    fun setOnItemChildClickListener(onItemChildClickListener: OnItemChildClickListener) {
        childListener = onItemChildClickListener
    }

    private var childListener: OnItemChildClickListener? = null

    interface OnItemChildClickListener {
        fun onItemChildClick(posithon:Int)
    }
    var listener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(item: CueWord)
    }
}
