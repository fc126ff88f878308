/*
 * Gives each grid position a number of spans, based on the adapter's item type there and, for live
 * items, on the channel's view type.
 */
package app.list.part

import androidx.recyclerview.widget.GridLayoutManager
import app.channel2.NewsListRepository
import app.home.feed.NewsAdapter2
import pl.obsalix.news.backend.api.pojo.channel.CategoryViewType

class PartSpanSizeLookup(private val adapter: NewsAdapter2, private val channel: NewsListRepository) : GridLayoutManager.SpanSizeLookup() {

	override fun getSpanSize(position: Int): Int {
		val type = adapter.getItemTypeAt(position)
		return when (type) {
			    // A regular item takes a single column.
			    PartListElementType.ITEM    -> 1
			    // Big items span the adapter's header count, which the part adapters set to their
			    // column count, so with 2 columns a big item fills the row.
			    PartListElementType.BIG_ITEM -> adapter.getHeaderCount()
			    PartListElementType.LIVE    -> {
				    // Live items fill the whole row only in list layouts
				    when (channel.viewType) {
					    CategoryViewType.LIST_BIG, CategoryViewType.LIST_SMALL -> adapter.getHeaderCount()
					    else                                                    -> 1
				    }
			    }
		    }
	}
}
