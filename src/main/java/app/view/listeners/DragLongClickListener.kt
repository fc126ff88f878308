package app.view.listeners

import android.view.View

/**
 * A long press on the drag handle starts dragging its row.
 */
class DragLongClickListener(private val onDragListener: () -> Unit) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        onDragListener()
        return true
    }
}
