/*
 * Adapter for mixed channels: big items, regular items and live items each get their own layout.
 * The big-item layout depends on the column count from resources, which is also the header count.
 */
package app.list.part.mixed

import android.content.Context
import androidx.annotation.LayoutRes
import app.feed.service.FeedService
import app.home.feed.NewsAdapter2
import app.info.events.ValueListener
import app.list.part.PartListElementType
import pl.pomponik.plotki.obsalix.news.R

class MixedPartAdapter(context: Context, service: FeedService, eventListener: ValueListener)
	: NewsAdapter2(context, service, eventListener) {
	private var columnCount: Int

	init {
		columnCount = context.resources.getInteger(R.integer.listBigColumnCount)
		setHasStableIds(true)
	}

	@LayoutRes
	override fun getLayoutRes(partType: PartListElementType): Int {
		return when (partType) {
			// With 2 or more columns the big item uses the tablet layout; with 1 column it falls
			// back to text over photo.
			PartListElementType.BIG_ITEM -> if (columnCount >= 2) R.layout.item_tablet_big_news_view else R.layout.item_text_on_photo_news_view
			PartListElementType.ITEM     -> R.layout.item_recommended_news_view
			PartListElementType.LIVE     -> R.layout.item_special_live_view
		}
	}

	override fun getHeaderCount(): Int {
		return columnCount
	}
}
