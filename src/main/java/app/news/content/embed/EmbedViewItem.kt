package app.news.content.embed

import android.view.View
import app.feed.service.FeedService
import app.info.events.ValueListener

abstract class EmbedViewItem<V : View> {

    abstract val viewType: Int

    var layoutRes: Int = 0

    open val description: String
        get() = ""

    var tracker: FeedService? = null
    /**
     * Must be assigned before first use, or reading throws.
     */
    lateinit var eventListener: ValueListener

    abstract fun bind(holder: V)

    open val isUseViewExclusively: Boolean
        get() = false

    var useViewExclusively: Boolean = true

    /**
     * Reading throws unless isUseViewExclusively is overridden to true; setting useViewExclusively
     * does not affect this check.
     */
    var exclusiveView: V? = null
        get() {
            if (!isUseViewExclusively) {
                throw IllegalStateException("Only item with useViewExclusively = true, can have exclusiveView")
            }
            return field
        }
}
