/*
 * Configures the paged news adapter as a list of recommended-news rows with two category ad
 * places. The column count comes from a resource and drives both ad spacing and ad positions,
 * while no position is ever reported as a big item.
 */
package app.layout.listbig

import android.content.Context
import androidx.annotation.LayoutRes
import app.feed.service.FeedService
import app.info.events.ValueListener
import app.news.list.ItemType
import app.news.list.PagedNewsAdapter
import app.ad.place.AdPlace
import app.ad.place.CategoryConstants
import pl.pomponik.plotki.obsalix.news.R

class ListBigLayoutConfig(
    context: Context,
    service: FeedService,
    eventListener: ValueListener
) : PagedNewsAdapter(context, service, eventListener) {

    private var columnCount: Int = context.resources.getInteger(R.integer.listBigColumnCount)

    override val adSpacing: Int get() = columnCount

    @LayoutRes
    override fun layoutFor(listElementType: ItemType): Int {
        return when (listElementType) {
            ItemType.ITEM -> R.layout.item_recommended_news_view
            ItemType.AD -> R.layout.item_rectangle_ad_view
            ItemType.PROGRESS -> R.layout.item_list_progress
            else -> throw UnsupportedOperationException("Please define @LayoutRes for $listElementType")
        }
    }

    override fun isBigItemPosition(position: Int): Boolean {
        return false
    }

    override val adPositions: List<Int> get() {
        // Unlike the tile configurations, any count other than 1 or 2 still gets ads, at positions
        // 9 and 19.
        return when (columnCount) {
            1 -> listOf(4, 9)
            2 -> listOf(8, 17)
            else -> listOf(9, 19)
        }
    }

    override val adData: List<AdPlace> get() {
        return listOf(
            CategoryConstants.CATEGORY_FIRST,
            CategoryConstants.CATEGORY_SECOND
        )
    }

}
