/*
 * Connects ItemTouchHelper to an adapter that supports drag-to-reorder: the adapter decides
 * whether dragging is allowed and receives each move as a pair of positions, while swiping stays
 * off.
 */
package app.ui.util

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class ItemMoveCallback(val adapter: ItemTouchAdapter) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Allows dragging in all four directions only when the adapter permits it; 0 blocks
        // dragging for this holder.
        val dragFlags =
            if (adapter.canDrag())
                ItemTouchHelper.UP or
                        ItemTouchHelper.DOWN or
                        ItemTouchHelper.START or
                        ItemTouchHelper.END
            else
                0

        // Swiping is never enabled, so onSwiped is left empty.
        val swipeFlags = 0

        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Each call reports one step of a drag, so a long drag can produce several moves;
        // returning true lets the drag continue from the target position.
        adapter.onItemMoved(source.adapterPosition, target.adapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    interface ItemTouchAdapter {
        fun canDrag(): Boolean
        fun onItemMoved(source: Int, target: Int)
    }
}
