/*
 * Looks up the views of one item_cud_word row once, when the holder is built, so CueWordAdapter
 * binds without calling findViewById again. itemWord is the row container whose background shows
 * the selection highlight.
 */
package com.talrator.teleprompter2.widget

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrator.teleprompter2.R

class CueWordViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    val itemTiltleTv: TextView = itemView.findViewById(R.id.item_title_tv)
    val itemBodyTv: TextView = itemView.findViewById(R.id.item_body_tv)
    val itemEditImg: ImageView = itemView.findViewById(R.id.edit_img)
    val itemFolderImg: ImageView = itemView.findViewById(R.id.folder_img)
    val itemWord: LinearLayout = itemView.findViewById(R.id.ll_item_word)
    val tvCreateTime: TextView = itemView.findViewById(R.id.tv_creat_time)

}
