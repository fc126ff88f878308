/*
 * Adapter for a special section. Live news gets the live layout, and other items become full or
 * part width depending on how many non-live items there are and the configured special count. Each
 * bound news view gets an image background darkened from the section colour.
 */
package app.list.special

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import app.feed.service.FeedService
import app.home.feed.NewsAdapter2
import app.info.events.ValueListener
import app.list.part.PartListElementType
import pl.obsalix.news.backend.api.pojo.news.NewsContentType
import pl.obsalix.news.view.component.AbstractNewsView
import pl.pomponik.plotki.obsalix.news.R

class SpecialPartAdapter(context: Context, service: FeedService, eventListener: ValueListener, private val backgroundColor: Int)
	: NewsAdapter2(context, service, eventListener) {

	/**
	 * Returned as the header count, which SpecialSpanSizeLookup uses as the span of every non-ITEM
	 * cell.
	 */
	private var specialCount: Int

	init {
		specialCount = context.resources.getInteger(R.integer.specialNewsCount)
		setHasStableIds(true)
	}

	override fun getHeaderCount(): Int {
		return specialCount
	}

	/**
	 * The count covers the whole newsItems list, so all non-live positions share one type. With
	 * specialCount 2 and four non-live items each is ITEM; with three items all are BIG_ITEM.
	 */
	override fun getItemTypeAt(position: Int): PartListElementType {
		if (getContentTypeAt(position) == NewsContentType.LIVE_NEWS) {
			return PartListElementType.LIVE
		}
		// An even number of non-live items is shown as half-width items in a two-column layout
		return if (newsItems.filter { it.contentType != NewsContentType.LIVE_NEWS }.size % 2 == 0 && specialCount == 2) PartListElementType.ITEM else PartListElementType.BIG_ITEM
	}

	override fun getLayoutRes(partType: PartListElementType): Int {
		return when (partType) {
			PartListElementType.BIG_ITEM -> R.layout.item_special_full_width_view
			PartListElementType.ITEM     -> R.layout.item_special_part_width_view
			PartListElementType.LIVE     -> R.layout.item_special_live_view
		}
	}

	/**
	 * Runs the base binding first, then recolours the found news view.
	 */
	override fun onBindViewHolder(holder: NewsAdapter2.NewsViewHolder, position: Int) {
		super.onBindViewHolder(holder, position)
		// The item view is either the news view itself or a container holding it
		val view = if (holder.itemView is AbstractNewsView) holder.itemView else (holder.itemView as ViewGroup).children.filter(SpecialNewsViewPredicate).elementAt(0)
		(view as AbstractNewsView).setImageBackgroundColor(ColorUtils.blendARGB(backgroundColor, Color.BLACK, 0.2f))
	}

	/**
	 * Used to pick the AbstractNewsView out of a container item's children.
	 */
	private object SpecialNewsViewPredicate : (Any?) -> Boolean {
		override fun invoke(view: Any?): Boolean = view is AbstractNewsView
	}
}
