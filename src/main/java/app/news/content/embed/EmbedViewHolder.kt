/*
 * Holder with no state of its own, and EmbedAdapter wraps each created view in one.
 */
package app.news.content.embed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EmbedViewHolder(view: View) : RecyclerView.ViewHolder(view)
