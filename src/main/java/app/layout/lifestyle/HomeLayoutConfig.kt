package app.layout.lifestyle

import android.content.Context
import androidx.annotation.LayoutRes
import app.feed.service.FeedService
import app.info.events.ValueListener
import app.news.list.ItemType
import app.news.list.NewsAdapter2
import app.ad.place.AdPlace
import app.ad.place.CategoryConstants
import pl.pomponik.plotki.obsalix.news.R

class HomeLayoutConfig(
    context: Context,
    service: FeedService,
    eventListener: ValueListener
) : NewsAdapter2(context, service, eventListener) {
    /**
     * Column count comes from the tileBigColumnCount resource, the same value TileBigLayoutConfig
     * reads.
     */
    private var columnCount = context.resources.getInteger(R.integer.tileBigColumnCount)

    override fun getAdSpacing(): Int = columnCount

    @LayoutRes
    override fun layoutFor(listElementType: ItemType): Int {
        return when (listElementType) {
            // Three or more columns use the tablet big layout for articles; fewer use the
            // text-on-photo layout.
            ItemType.Article -> if (columnCount >= 3) R.layout.item_tablet_big_news_view else R.layout.item_text_on_photo_news_view
            ItemType.Tile -> R.layout.item_tile_news_view
            ItemType.Advertisement -> R.layout.item_rectangle_ad_view_bottom_margin
            ItemType.Progress -> R.layout.item_list_progress
        }
    }

    /**
     * Two columns place ads every six positions and three columns every five. Any other count gets
     * no ads.
     */
    override fun getAdPositions(): List<Int> {
        return when (columnCount) {
            2 -> listOf(5, 11, 17, 23, 29)
            3 -> listOf(4, 9, 14, 19, 24)
            else -> emptyList()
        }
    }

    override fun getAdData(): List<AdPlace> {
        return listOf(
            CategoryConstants.HOME_FIRST,
            CategoryConstants.HOME_SECOND,
            CategoryConstants.HOME_THIRD,
            CategoryConstants.HOME_FOURTH,
            CategoryConstants.HOME_FIFTH
        )
    }
}
