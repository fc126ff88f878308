package app.news.content.embed

import android.view.View
import app.feed.service.FeedService
import app.info.events.ValueListener

abstract class EmbedViewItem<V : View> {

    /**
     * The layout inflated for this item. Items name it layoutRes or layoutId; each overrides one.
     */
    open val layoutRes: Int
        get() = layoutId

    open val layoutId: Int
        get() = 0

    /**
     * The adapter view type; EmbedAdapter assigns it.
     */
    var itemViewType: Int = 0

    open val description: String
        get() = ""

    /**
     * Items that span the whole width, without the side padding of the content list.
     */
    open val fullWidth: Boolean
        get() = false

    /**
     * Must be assigned before first use, or reading throws.
     */
    lateinit var service: FeedService
    /**
     * Must be assigned before first use, or reading throws.
     */
    lateinit var eventListener: ValueListener

    abstract fun bind(view: V)

    open val useViewExclusively: Boolean
        get() = false

    /**
     * An exclusive item binds once, until this is set again.
     */
    var needsBind: Boolean = true

    /**
     * Reading throws unless useViewExclusively is true.
     */
    var exclusiveView: V? = null
        get() {
            if (!useViewExclusively) {
                throw IllegalStateException("Only item with useViewExclusively = true, can have exclusiveView")
            }
            return field
        }
}
