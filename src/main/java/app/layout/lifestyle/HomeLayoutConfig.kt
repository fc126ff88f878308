/*
 * Configures the paged news adapter for the home feed as a tile grid whose column count comes from
 * a resource. That count picks the layout for big items and which positions hold ads, and five
 * home ad places are supplied.
 */
package app.layout.lifestyle

import android.content.Context
import androidx.annotation.LayoutRes
import app.feed.service.FeedService
import app.info.events.ValueListener
import app.news.list.ItemType
import app.news.list.PagedNewsAdapter
import app.ad.place.AdPlace
import app.ad.place.CategoryConstants
import pl.pomponik.plotki.obsalix.news.R

class HomeLayoutConfig(
    context: Context,
    service: FeedService,
    eventListener: ValueListener
) : PagedNewsAdapter(context, service, eventListener) {
    /**
     * Read once at construction; nothing in this class changes it afterwards.
     */
    private var columnCount = context.resources.getInteger(R.integer.tileBigColumnCount)

    override val adSpacing: Int get() = columnCount

    @LayoutRes
    override fun layoutFor(listElementType: ItemType): Int {
        return when (listElementType) {
            // Three or more columns use the tablet big layout, so with 2 columns a big item gets
            // the text-on-photo layout.
            ItemType.BIG_ITEM -> if (columnCount >= 3) R.layout.item_tablet_big_news_view else R.layout.item_text_on_photo_news_view
            ItemType.ITEM -> R.layout.item_tile_news_view
            ItemType.AD -> R.layout.item_rectangle_ad_view_bottom_margin
            ItemType.PROGRESS -> R.layout.item_list_progress
        }
    }

    override val adPositions: List<Int> get() {
        return when (columnCount) {
            // Two columns put ads every sixth position from 5, three columns every fifth from 4;
            // any other count yields no ad positions.
            2 -> listOf(5, 11, 17, 23, 29)
            3 -> listOf(4, 9, 14, 19, 24)
            else -> emptyList()
        }
    }

    override val adData: List<AdPlace> get() {
        return listOf(
            CategoryConstants.HOME_FIRST,
            CategoryConstants.HOME_SECOND,
            CategoryConstants.HOME_THIRD,
            CategoryConstants.HOME_FOURTH,
            CategoryConstants.HOME_FIFTH
        )
    }
}
