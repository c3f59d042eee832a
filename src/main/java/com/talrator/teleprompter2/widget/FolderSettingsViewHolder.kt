/*
 * Holds one folder settings row's views, the folder name text and its delete icon, found once when
 * the holder is created for reuse.
 */
package com.talrator.teleprompter2.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrator.teleprompter2.R

class FolderSettingsViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView) {

    val folderTv: TextView
    val deleteImg: ImageView

    init {
        folderTv = itemView.findViewById(R.id.folder_tv)
        deleteImg = itemView.findViewById(R.id.delete_img)
    }
}
