/*
 * Hosts one large news tile: the constructor picks and inflates one of two layouts by the
 * configured column count, and bind later stores its inputs and forwards them to the
 * AbstractNewsView inside that layout. That inner view is looked up again on each bind call, so
 * bind needs the inflated layout and must follow construction. The stored fields stay unset until
 * the first bind.
 */
package pl.obsalix.news.list.type.home.firstnews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.channel2.NewsListRepository
import app.news.NewsItem
import kotlin.properties.Delegates
import pl.obsalix.news.view.component.AbstractNewsView
import pl.pomponik.plotki.obsalix.news.R

/**
 * View for the first big news
 */
class FirstNewsView : ConstraintLayout {

    @JvmField
    var columnCount = 0

    fun bind(
            eventListener: ValueListener,
            service: FeedService,
            news: NewsItem,
            channel: NewsListRepository,
            showBottomAppPadding: Boolean) {
        this.eventListener = eventListener
        this.service = service
        this.news = news
        this.channel = channel
        this.showBottomAppPadding = showBottomAppPadding

        // The news view is either the first child itself or the first news view nested inside it
        val firstChild = children.first()
        // Throws if the host has no children, if a first child that is not a news view is also not
        // a ViewGroup, or if that group holds no AbstractNewsView.
        val newsView = (if (firstChild is AbstractNewsView) firstChild
        else (firstChild as ViewGroup).children
                .filter { it is AbstractNewsView }
                .elementAt(0)) as AbstractNewsView

        newsView.setChannelId(channel.channelId)
        newsView.bindData(news, service, eventListener)
        newsView.applyBottomAppPadding(showBottomAppPadding)
    }

    /**
     * Reading this before bind assigns it throws IllegalStateException.
     */
    private var showBottomAppPadding: Boolean by Delegates.notNull()

    lateinit var eventListener: ValueListener
    lateinit var service: FeedService
    lateinit var news: NewsItem
    lateinit var channel: NewsListRepository

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        columnCount = context.resources.getInteger(R.integer.listBigColumnCount)
        // For example, a value of 3 chooses item_tablet_big_news_view, while 1 chooses
        // item_text_on_photo_news_view.
        val layout = if (columnCount >= 2) R.layout.item_tablet_big_news_view else R.layout.item_text_on_photo_news_view
        LayoutInflater.from(context).inflate(layout, this, true)
    }
}
