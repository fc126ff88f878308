/*
 * Maps a list of news items to row types, inflates layouts chosen by a subclass and binds each
 * row's news view with its channel, margin and spacing flags. getItemViewType reports each
 * position's PartListElementType ordinal, and onCreateViewHolder turns that ordinal back into the
 * type before asking getLayoutRes for a layout. Subclasses supply the header count, which drives
 * both the spacing checks during binding and the span counts returned by calculateSpanCount.
 */
package app.home.feed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.channel2.NewsListRepository
import app.list.part.PartListElementType
import app.ui.margin.ExtraMarginView
import pl.obsalix.news.backend.api.pojo.channel.CategoryViewType
import pl.obsalix.news.backend.api.pojo.news.NewsContentType
import pl.obsalix.news.view.component.AbstractNewsView

abstract class NewsAdapter2(
	context: Context,
	private val service: FeedService,
	private val eventListener: ValueListener,
) : RecyclerView.Adapter<NewsAdapter2.NewsViewHolder>() {
	/**
	 * Must be assigned before the RecyclerView first asks for the item count; reading it earlier
	 * throws UninitializedPropertyAccessException.
	 */
	lateinit var newsItems: List<NewsItem>
	var channelId: String? = null
	abstract fun getHeaderCount(): Int

	val headerCount: Int
		/**
		 * The JvmName keeps this getter from compiling to getHeaderCount() and clashing with the
		 * abstract function; the value is recomputed on every read.
		 */
		@JvmName("headerCountValue") get() = getHeaderCount()

	inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

	@CallSuper
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
		// The ordinal from getItemViewType is mapped back here, and the !! below throws if a view
		// type has no matching entry.
		val itemType = PartListElementType.itemsByOrdinal[viewType]
		val inflater = LayoutInflater.from(parent.context)
		val itemView = inflater.inflate(getLayoutRes(itemType!!), parent, false)
		return when (itemType) {
			PartListElementType.ITEM, PartListElementType.BIG_ITEM, PartListElementType.LIVE -> NewsViewHolder(itemView)
		}
	}

	override fun getItemViewType(position: Int): Int = getItemTypeAt(position).ordinal

	open fun getContentTypeAt(position: Int): NewsContentType? {
		return newsItems.getOrNull(position)?.contentType
	}

	open fun getItemTypeAt(position: Int): PartListElementType {
		// For example, ordinary news at position 0 becomes BIG_ITEM, while live news at position 0
		// stays LIVE; positions past the list end have no content type and fall to ITEM.
		return when (getContentTypeAt(position)) {
			NewsContentType.LIVE_NEWS -> PartListElementType.LIVE
			else -> if (position == 0) PartListElementType.BIG_ITEM else PartListElementType.ITEM
		}
	}

	abstract fun getLayoutRes(type: PartListElementType): Int

	override fun getItemCount(): Int = newsItems.size

	@CallSuper
	override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
		val item = newsItems[position]
		// Extra top margin when a big item is among the previous headerCount positions
		val isTightSpaced = (position - headerCount until position).any {
			it >= 0 && getItemTypeAt(it) == PartListElementType.BIG_ITEM
		}
		// A row is either the news view itself or a group whose first AbstractNewsView child is
		// used; a group without such a child throws.
		val view = holder.itemView as? AbstractNewsView
			?: (holder.itemView as ViewGroup).children.filter(NewsViewPredicate).elementAt(0) as AbstractNewsView
		view.setChannelId(channelId)
		(view as? ExtraMarginView)?.extraTopMargin = isTightSpaced
		// The last headerCount items get no spacing
		val isFooterContent = position in itemCount - headerCount until itemCount

		// With itemCount 10 and headerCount 2, positions 8 and 9 lose both spacings; position 0
		// also loses top spacing when position 1 holds live news.
		view.setTopSpacing(
			isFooterContent.not() && (position != 0 || getContentTypeAt(1) != NewsContentType.LIVE_NEWS)
		)
		view.setBottomSpacing(isFooterContent.not())
		view.bind(item, service, eventListener)
	}

	open fun calculateSpanCount(viewType: NewsItemType, channel: NewsListRepository): Int {
		return when (viewType) {
			// With headerCount 4: first news gets 9, or 10 for a live channel; breaking news gets
			// 4*2+1 = 9; breaking live news gets 5; the special block gets 5, or 6 for a live
			// channel.
			NewsItemType.FIRST_NEWS -> if (headerCount <= 1) 8 else if (channel.isLiveNews) 10 else 9

			NewsItemType.BREAKING_NEWS -> when {
				headerCount <= 3 -> 7
				else -> headerCount * 2 + 1
			}

			NewsItemType.SPECIAL_NEWS_BLOCK -> when {
				headerCount > 2 && channel.isLiveNews.not() -> 5
				else -> 6
			}

			NewsItemType.BREAKING_LIVE_NEWS -> when {
				headerCount <= 2 -> 5
				else -> headerCount + 1
			}

			// The other blocks (weather, channel, ad, more channels) take the first news' count.
			else -> 8
		}
	}

	override fun getItemId(position: Int): Long = newsItems[position].stableId
}
