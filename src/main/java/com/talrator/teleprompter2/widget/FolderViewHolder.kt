/*
 * Holds one folder row's name TextView, found once when the holder is created so rebinding skips
 * the lookup.
 */
package com.talrator.teleprompter2.widget

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrator.teleprompter2.R

class FolderViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

    val folderTv: TextView

    init {
        folderTv = itemView.findViewById(R.id.folder_tv)
    }

}
