/*
 * Adapter for tile channels. Every non-big entry, live included, gets the tile layout. The
 * big-item layout is chosen by the tile column count, which is also the header count.
 */
package app.list.part.tile

import android.content.Context
import androidx.annotation.LayoutRes
import app.feed.service.FeedService
import app.home.feed.NewsAdapter2
import app.info.events.ValueListener
import app.list.part.PartListElementType
import pl.pomponik.plotki.obsalix.news.R

class TilePartAdapter(context: Context, service: FeedService, eventListener: ValueListener)
	: NewsAdapter2(context, service, eventListener) {

	private var columnCount: Int

	init {
		columnCount = context.resources.getInteger(R.integer.tileBigColumnCount)
		setHasStableIds(true)
	}

	@LayoutRes
	override fun getLayoutRes(partType: PartListElementType): Int {
		return when (partType) {
			// The threshold here is 3, so a tileBigColumnCount of 2 still uses the text-on-photo
			// layout for big items.
			PartListElementType.BIG_ITEM -> if (columnCount >= 3) R.layout.item_tablet_big_news_view else R.layout.item_text_on_photo_news_view
			else                         -> R.layout.item_tile_news_view
		}
	}

	override fun getHeaderCount(): Int {
		return columnCount
	}
}
