/*
 * Single-method callback through which a view holder is passed back to the caller.
 */
package app.ui.util

import androidx.recyclerview.widget.RecyclerView

interface ViewHolderCallback {
    fun onHolderReady(holder: RecyclerView.ViewHolder)
}
