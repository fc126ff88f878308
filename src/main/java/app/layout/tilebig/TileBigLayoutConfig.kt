/*
 * Configures the paged news adapter as a uniform tile grid with two category ad places, sized by
 * the same column resource as the home feed. Every position reports as a regular item, so only
 * tile, ad and progress layouts are defined.
 */
package app.layout.tilebig

import android.content.Context
import androidx.annotation.LayoutRes
import app.feed.service.FeedService
import app.info.events.ValueListener
import app.news.list.ItemType
import app.news.list.PagedNewsAdapter
import app.ad.place.AdPlace
import app.ad.place.CategoryConstants
import pl.pomponik.plotki.obsalix.news.R

class TileBigLayoutConfig(
    context: Context,
    service: FeedService,
    eventListener: ValueListener
) : PagedNewsAdapter(context, service, eventListener) {

    private var columnCount: Int = context.resources.getInteger(R.integer.tileBigColumnCount)

    override val adSpacing: Int get() = columnCount

    @LayoutRes
    override fun layoutFor(listElementType: ItemType): Int =
        when (listElementType) {
            ItemType.ITEM -> R.layout.item_tile_news_view
            ItemType.AD -> R.layout.item_rectangle_ad_view_bottom_margin
            ItemType.PROGRESS -> R.layout.item_list_progress
            else -> throw UnsupportedOperationException("Please define @LayoutRes for $listElementType")
        }

    override fun isBigItemPosition(position: Int): Boolean = false

    override val adPositions: List<Int> get() {
        // Ads go at positions 4 and 9 for two columns and 6 and 13 for three; other column counts
        // get an empty list.
        return when (columnCount) {
            2 -> listOf(4, 9)
            3 -> listOf(6, 13)
            else -> emptyList()
        }
    }

    override val adData: List<AdPlace> get() {
        return listOf(
            CategoryConstants.CATEGORY_FIRST,
            CategoryConstants.CATEGORY_SECOND
        )
    }
}
