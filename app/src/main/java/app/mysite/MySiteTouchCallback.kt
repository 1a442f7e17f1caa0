/*
 * Lets the user reorder a MySite list by dragging an item up or down and delete an entry by
 * swiping left. Each step changes the backing mutable list and notifies the RecyclerView's adapter
 * of the same change. While an item is dragged it gets a transparent background; when the gesture
 * ends the normal background returns and the visible order numbers are rewritten.
 */
package app.mysite

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.favorites.adapter.MySiteAdapter
import com.alvinor.cyrivia.R
import java.util.Collections

class MySiteTouchCallback(
    private val context: Context,
    private val mySites: MutableList<MySite>
) :
    ItemTouchHelper.Callback() {

    /**
     * Set in getMovementFlags, which ItemTouchHelper calls before any swipe, so onSwiped can use
     * it.
     */
    lateinit var recyclerView: RecyclerView
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        this.recyclerView = recyclerView
        return makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.LEFT)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Swapping is the same as a move when the two positions are neighbours; the list and the
        // adapter are both updated so they stay in step.
        Collections.swap(mySites, viewHolder.adapterPosition, target.adapterPosition)
        recyclerView.adapter?.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The list entry is removed first, then the adapter is told the same position is gone.
        mySites.removeAt(viewHolder.adapterPosition)
        recyclerView.adapter?.notifyItemRemoved(viewHolder.adapterPosition)
    }
    // Renumbers the visible items and restores the normal background after a drag
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        val adapter = recyclerView.adapter as MySiteAdapter
        // Only holders currently laid out are found; rows off screen get no new text here.
        for (i in 0 until adapter.currentList.size) {
            if (recyclerView.findViewHolderForLayoutPosition(i) != null) {
                val holder = recyclerView.findViewHolderForLayoutPosition(i) as MySiteAdapter.MySiteViewHolder
                holder.binding.tvOrder.text = (i + 1).toString()
            }
        }
        // The item goes back to the normal rounded background here, after both drag and swipe.
        viewHolder.itemView.background = context.resources.getDrawable(R.drawable.my_site_item_corner_back, null)
    }
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // The dragged item gets a transparent background
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder?.itemView?.background = context.resources.getDrawable(R.drawable.my_site_item_transparent_corner_back, null)
        }
    }
}
