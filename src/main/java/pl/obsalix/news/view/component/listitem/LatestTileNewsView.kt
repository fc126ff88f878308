/*
 * A news tile that binds through AbstractNewsView and, on click, sends a
 * LatestTileNewsViewClickEvent carrying the item and the channel id to the listener passed to
 * bind.
 */
package pl.obsalix.news.view.component.listitem

import android.content.Context
import android.util.AttributeSet
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.tile.NewsEntryContext as ActionData
import app.news.tile.LatestTileNewsViewClickEvent
import pl.obsalix.news.view.component.AbstractNewsView
import pl.pomponik.plotki.obsalix.news.R

class LatestTileNewsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AbstractNewsView(context, attrs, defStyleAttr) {
    override fun bind(
            data: NewsItem,
            service: FeedService,
            updateInfo: ValueListener?
    ) {
        super.bind(data, service, updateInfo)
        // channelId is read when the click happens, not at bind time; with a null updateInfo the
        // click does nothing.
        setOnClickListener {
            updateInfo?.onValueChanged(
                    LatestTileNewsViewClickEvent(ActionData(data, channelId))
            )
        }
    }

    override val resId: Int
        get() = R.layout.latest_tile_news_view
}
