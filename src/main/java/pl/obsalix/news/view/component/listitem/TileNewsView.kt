/*
 * A standard news tile that binds through AbstractNewsView, sends TileNewsViewClickEvent with the
 * item and the channel id on click, and implements ExtraMarginView with both extra-margin flags
 * starting false.
 */
package pl.obsalix.news.view.component.listitem

import android.content.Context
import android.util.AttributeSet
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.tile.NewsEntryContext as ActionData
import app.news.tile.TileNewsViewClickEvent
import app.ui.margin.ExtraMarginView
import pl.obsalix.news.view.component.AbstractNewsView
import pl.pomponik.plotki.obsalix.news.R

class TileNewsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AbstractNewsView(context, attrs, defStyleAttr), ExtraMarginView {

    override var extraTopMargin: Boolean = false
    override var extraBottomMargin: Boolean = false

    override fun bind(
            data: NewsItem,
            service: FeedService,
            updateInfo: ValueListener?
    ) {
        super.bind(data, service, updateInfo)
        // The click listener is replaced on each bind, so a recycled view always reports the item
        // bound last.
        setOnClickListener {
            updateInfo?.onValueChanged(
                    TileNewsViewClickEvent(ActionData(data, channelId))
            )
        }
    }

    override val resId: Int
        get() = R.layout.tile_news_view

    /**
     * All three margin and padding checks return true, unlike RecommendedNewsView, where they
     * return false.
     */
    override fun supportsEndPadding(): Boolean = true

    override fun supportsBottomMargin(): Boolean = true

    override fun supportsTopMargin(): Boolean = true
}
