package pl.obsalix.news.list.type.home.channel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.info.events.ValueHolder
import app.info.events.ValueListener
import app.list.part.PartClickListener
import app.news.NewsItem

/**
 * One item of a channel block on the home screen. It holds the news item bound to it; a click
 * publishes that item through eventBroker to the screen's listener.
 */
open class PartViewGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passes the group's events on to the listener of the current binding.
     */
    class EventBroker {
        var listener: ValueListener? = null

        fun publish(event: ValueHolder<*>) {
            listener?.onValueChanged(event)
        }
    }

    val eventBroker = EventBroker()

    private var boundObject: NewsItem? = null

    fun bind(item: NewsItem, listener: ValueListener) {
        boundObject = item
        eventBroker.listener = listener
        setOnClickListener(PartClickListener(this))
    }

    /**
     * The bound news item; calling this before bind throws.
     */
    fun requireObject(): NewsItem =
        boundObject ?: throw IllegalStateException("No news item bound to $this")
}
