package app.layout.listbig

import android.content.Context
import androidx.annotation.LayoutRes
import app.feed.service.FeedService
import app.info.events.ValueListener
import app.news.list.ItemType
import app.news.list.NewsAdapter2
import app.ad.place.AdPlace
import app.ad.place.CategoryConstants
import pl.pomponik.plotki.obsalix.news.R

class ListBigLayoutConfig(
    context: Context,
    service: FeedService,
    eventListener: ValueListener
) : NewsAdapter2(context, service, eventListener) {

    /**
     * Column count comes from the listBigColumnCount resource.
     */
    private var columnCount: Int = context.resources.getInteger(R.integer.listBigColumnCount)

    override fun getAdSpacing(): Int = columnCount

    @LayoutRes
    override fun layoutFor(listElementType: ItemType): Int {
        // Only Tile, Advertisement and Progress have layouts. Any other type, such as Article,
        // throws.
        return when (listElementType) {
            ItemType.Tile -> R.layout.item_recommended_news_view
            ItemType.Advertisement -> R.layout.item_rectangle_ad_view
            ItemType.Progress -> R.layout.item_list_progress
            else -> throw UnsupportedOperationException("Please define @LayoutRes for $listElementType")
        }
    }

    /**
     * Always false, so no position here is treated as big.
     */
    override fun isBigItemPosition(position: Int): Boolean {
        return false
    }

    /**
     * There are two positions, one for each of the two ad places. Counts above 2 use 9 and 19.
     */
    override fun getAdPositions(): List<Int> {
        return when (columnCount) {
            1 -> listOf(4, 9)
            2 -> listOf(8, 17)
            else -> listOf(9, 19)
        }
    }

    override fun getAdData(): List<AdPlace> {
        return listOf(
            CategoryConstants.CATEGORY_FIRST,
            CategoryConstants.CATEGORY_SECOND
        )
    }

}
