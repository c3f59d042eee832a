/*
 * Adapter for a single-choice list of folder names with a fixed "whole" row in front. Position 0
 * shows the R.string.whole text and position n shows the (n-1)th name passed to setData, so
 * getItemCount is one more than the data size. Tapping any row stores its position in
 * selectedPosition and rebinds every row so the highlight moves. Callers read the choice back with
 * getSelected.
 */
package com.talrator.teleprompter2.widget

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.Utils
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.model.CueWord

class FolderMovingAdapter : RecyclerView.Adapter<FolderMovingViewHolder>() {

    private val dataList = mutableListOf<String>()
    /**
     * This is an adapter position, not a data index. Null means nothing has been tapped yet, 0
     * means the whole row, and 3, for example, means the third name, dataList[2].
     */
    var selectedPosition:Int?=null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FolderMovingViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_folder_moving, parent, false)
        return FolderMovingViewHolder(itemView)
    }

    fun getSelected():Int?{
        return selectedPosition
    }

    fun setData(data: List<String>) {

        dataList.clear()
        dataList.addAll(data)
        notifyDataSetChanged()
    }


    // one extra row for the "whole" entry at position 0
    override fun getItemCount(): Int {
        return dataList.size+1
    }


    override fun onBindViewHolder(holder: FolderMovingViewHolder, position: Int) {
        // The captured position stays correct because each click calls notifyDataSetChanged, which
        // rebinds every row with fresh listeners.
        holder.itemView.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
        }
        selectedPosition?.let {
            if (it == position) {
                holder.itemView.setBackgroundColor(Color.parseColor("#CDCFCF"))
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"))
            }
        }
        if(position==0){
            holder.folderTv.text = Utils.getApp().getString(R.string.whole)
        }else{
            holder.folderTv.text = dataList[position-1]
        }
    }

    fun setOnItemChildClickListener(onItemChildClickListener: OnItemChildClickListener) {
        childListener = onItemChildClickListener
    }

    private var childListener: OnItemChildClickListener? = null

    interface OnItemChildClickListener {
        fun onItemChildClick(posithon: Int)
    }

    var listener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(item: CueWord)
    }
}
