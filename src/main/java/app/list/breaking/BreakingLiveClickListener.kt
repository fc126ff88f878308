/*
 * Turns a tap on a live breaking-news view into a BreakingNewsViewClickEvent for the item's news,
 * delivered through that view's event listener.
 */
package app.list.breaking

import android.view.View
import app.model.news.day.ANewsOfTheDayResponse as NewsOfTheDayResponse
import app.news.feed.service.api.model.news.block.ABreakingNews as BreakingNews
import app.news.tile.NewsEntryContext
import app.news.tile.BreakingNewsViewClickEvent
import pl.obsalix.news.list.type.home.newsofday.breaking.BreakingLiveView

class BreakingLiveClickListener(val item: BreakingNews, private val view: BreakingLiveView, newsOfDay: NewsOfTheDayResponse?) : View.OnClickListener {

	override fun onClick(v: View?) {
		// The tapped View argument is ignored, so the event always refers to the item given at
		// construction and each item needs its own listener.
		view.eventListener.onValueChanged(BreakingNewsViewClickEvent(NewsEntryContext(item.news)))
	}
}
