/*
 * Holds the folder_tv text view of an item_folder_moving row, found once when the holder is built.
 */
package com.talrator.teleprompter2.widget

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrator.teleprompter2.R

class FolderMovingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val folderTv: TextView = itemView.findViewById(R.id.folder_tv)

}
