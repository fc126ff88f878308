/*
 * Adapter for list-style channels. Live entries get the special live layout and everything else
 * gets the recommended-news layout. The column count read from resources is also the header count,
 * which the span lookup uses as a full-row width.
 */
package app.list.part.listview

import app.home.feed.NewsItemType
import android.content.Context
import androidx.annotation.LayoutRes
import app.channel2.NewsListRepository
import app.feed.service.FeedService
import app.home.feed.NewsAdapter2
import app.info.events.ValueListener
import app.list.part.PartListElementType
import pl.obsalix.news.backend.api.pojo.channel.CategoryViewType
import pl.pomponik.plotki.obsalix.news.R

class ListPartAdapter(context: Context, service: FeedService, eventListener: ValueListener)
	: NewsAdapter2(context, service, eventListener) {

	private var columnCount: Int

	init {
		// Read once at construction, so the value stays fixed for this adapter's lifetime.
		columnCount = context.resources.getInteger(R.integer.listBigColumnCount)
		// RecyclerView throws if this is set after an observer is registered, so it is done in
		// init.
		setHasStableIds(true)
	}

	override fun calculateSpanCount(viewType: NewsItemType, channel: NewsListRepository): Int {
		// Both arguments are ignored, so every list channel gets 8.
		return 8
	}

	@LayoutRes
	override fun getLayoutRes(partType: PartListElementType): Int {
		return when (partType) {
			PartListElementType.LIVE -> R.layout.item_special_live_view
			else                     -> R.layout.item_recommended_news_view
		}
	}

	override fun getHeaderCount(): Int {
		return columnCount
	}
}
