/*
 * Shows CueWord items and keeps one highlighted row. The highlighted row is tracked by uid, not by
 * position, so it follows the item through list updates. setNextPosition and setPrePosition move
 * the highlight, and chosePosition reports the highlighted item to listener. Every change to
 * selectedUid is followed by notifyItemChanged on the old and new rows, so onBindViewHolder
 * repaints both. submitList clears the selection when its uid leaves the list.
 */
package com.talrator.teleprompter2.widget

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.talrator.teleprompter2.R
import com.talrator.teleprompter2.model.CueWord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

class CueWordAdapter : ListAdapter<CueWord, CueWordViewHolder>(DIFF) {

    var listener: OnItemClickListener? = null

    /**
     * Uid of the highlighted item; null means none. Positions are worked out from it on demand
     * through selectedIndex.
     */
    private var selectedUid: Int? = null

    private var onChildClick: OnItemChildClickListener? = null

    private var onFolderChildClick: OnItemFolderClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CueWordViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_cud_word, parent, false)
        return CueWordViewHolder(view)
    }

    fun setNextPosition() {
        if (currentList.isEmpty()) return
        val from = selectedIndex()
        // With 5 items, a selection at 4 stays at 4 and a selection at 1 moves to 2. With nothing
        // selected (-1), the first row is chosen.
        val newIndex = if (from < 0) 0 else min(from + 1, currentList.size - 1)
        updateSelection(newIndex, from)
    }

    fun setPrePosition() {
        if (currentList.isEmpty()) return
        val from = selectedIndex()
        // Stops at the top: a selection at 0 stays at 0. With nothing selected, the first row is
        // chosen.
        val newIndex = if (from >= 0) max(0, from - 1) else 0
        updateSelection(newIndex, from)
    }

    fun chosePosition(){
        if (currentList.isEmpty()) return
        // With nothing selected, the first item is reported but does not become selected.
        val index =if(selectedIndex() < 0) 0 else selectedIndex()
        val cueWord = currentList[index]
        listener?.onItemClick(cueWord)

    }
    fun timeFormat(time:Long):String{
        // Date takes milliseconds since the epoch, and the text uses the device's default locale
        // and time zone.
        val sd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sd.format(Date(time))
    }
    override fun onBindViewHolder(viewHolder: CueWordViewHolder, position: Int) {
        val cueWord = getItem(position)
        viewHolder.itemTiltleTv.text = cueWord.title
        viewHolder.itemBodyTv.text = cueWord.body
        viewHolder.tvCreateTime.text = timeFormat(cueWord.createTime)

        viewHolder.itemView.setOnClickListener {
            listener?.onItemClick(cueWord)
            // Both the old and new rows are notified so the highlight moves. The row's current
            // position is read at tap time, since rows shift without being bound again.
            updateSelection(viewHolder.bindingAdapterPosition, selectedIndex())
        }
        viewHolder.itemEditImg.setOnClickListener {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the row has left the
            // adapter, and that value is passed on unchanged.
            onChildClick?.onItemChildClick(viewHolder.bindingAdapterPosition, cueWord)
        }
        viewHolder.itemFolderImg.setOnClickListener {
            onFolderChildClick?.onItemFolderClick(cueWord)

        }

        val uid = cueWord.uid
        // Both branches must set a colour, or a recycled view would keep the previous row's shade.
        if (selectedUid == null || uid != selectedUid) {
            viewHolder.itemWord.setBackgroundColor(Color.parseColor("#ffffff"))
        } else {
            viewHolder.itemWord.setBackgroundColor(Color.parseColor("#CDCFCF"))
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.listener = onItemClickListener
    }

    override fun submitList(list: List<CueWord>?) {
        // Read from the old list before the swap, so it can be compared with the item's index in
        // the new list.
        val oldIndex = selectedIndex()
        super.submitList(list) {
            val isSelectedExist = currentList.any { it.uid == selectedUid }
            if (!isSelectedExist) {
                selectedUid = null
            }
            val newIndex = selectedIndex()
            // Example: the selected item sits at 2 and an insert above it moves it to 3. Rows 2
            // and 3 are then rebound, which clears the old highlight and paints the new one.
            if (oldIndex >= 0 && oldIndex != newIndex) notifyItemChanged(oldIndex)
            if (newIndex >= 0 && newIndex != oldIndex) notifyItemChanged(newIndex)
        }
    }

    fun setOnItemChildClickListener(onItemChildClickListener: OnItemChildClickListener) {
        this.onChildClick = onItemChildClickListener
    }

    fun setOnItemFolderClickListener(onItemChildClickListener: OnItemFolderClickListener) {
        this.onFolderChildClick = onItemChildClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(item: CueWord)
    }

    interface OnItemChildClickListener {
        fun onItemChildClick(index: Int, item: CueWord)
    }

    interface OnItemFolderClickListener {
        fun onItemFolderClick(item: CueWord)
    }

    private fun selectedIndex(): Int {
        // Returns -1 when nothing is selected or when the uid is no longer in currentList.
        val uid = selectedUid ?: return -1
        return currentList.indexOfFirst { it.uid == uid }
    }

    private fun updateSelection(newIndex: Int, oldIndex: Int) {
        // A target out of range, such as NO_POSITION from a detached row, leaves the selection
        // unchanged.
        if (newIndex !in currentList.indices) return
        selectedUid = currentList[newIndex].uid
        if (oldIndex >= 0) notifyItemChanged(oldIndex)
        notifyItemChanged(newIndex)
    }

    companion object {

        private val DIFF = object : DiffUtil.ItemCallback<CueWord>() {
            override fun areItemsTheSame(oldItem: CueWord, newItem: CueWord): Boolean {
                return oldItem.uid == newItem.uid
            }

            override fun areContentsTheSame(oldItem: CueWord, newItem: CueWord): Boolean {
                // CueWord equality covers only title, body and time, so a new object rebinds the row
                // and its listeners then hold the object that the list holds.
                return oldItem === newItem
            }
        }
    }
}
