/*
 * Lists folder names after one extra leading row that shows the R.string.whole text, so position n
 * shows dataList[n-1]. Tapping a row passes the text shown in it to listener.
 */
package com.talrator.teleprompter2.widget

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.talrator.teleprompter2.R

class FolderAdapter : RecyclerView.Adapter<FolderViewHolder>() {
    /**
     * setData clears and refills this list, so later changes to the caller's list are not seen
     * here.
     */
    private val dataList: MutableList<String> = mutableListOf()
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_folder, parent, false)
        return FolderViewHolder(view)
    }

    fun setData(data: List<String>){
        dataList.run {
            clear()
            addAll(data)
            // Every row is rebound, including the leading one.
            notifyDataSetChanged()
        }

    }
    /**
     * The +1 is the leading row, so an empty dataList still shows one item.
     */
    override fun getItemCount() = dataList.size + 1


    override fun onBindViewHolder(viewHolder: FolderViewHolder, index: Int) {
        if (index == 0) {
            viewHolder.folderTv.text = Utils.getApp().getString(R.string.whole)
            //点击事件： 全部
            viewHolder.itemView.setOnClickListener{
                listener?.onItemClick(Utils.getApp().getString(R.string.whole))
            }

        } else if (dataList.size > 0) {
            viewHolder.folderTv.text = dataList[index - 1]
            //点击事件
            viewHolder.itemView.setOnClickListener{
                listener?.onItemClick(dataList[index - 1])
            }
        }

    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }
    interface OnItemClickListener {
        fun onItemClick(item: String)
    }
}
