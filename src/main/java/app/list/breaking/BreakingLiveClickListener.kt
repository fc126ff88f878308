package app.list.breaking

import android.view.View
import app.model.newsday.NewsOfTheDayResponse
import news.block.BreakingNews
import app.news.tile.ActionData
import app.news.tile.EventWrapper
import pl.obsalix.news.list.type.home.newsofday.breaking.BreakingLiveView

class BreakingLiveClickListener(val item: BreakingNews, private val view: BreakingLiveView, newsOfDay: NewsOfTheDayResponse?) : View.OnClickListener {

	override fun onClick(v: View?) {
		// Every click sends the item's news, wrapped as an action, to the view's listener.
		view.eventListener.onValueChanged(EventWrapper(ActionData(item.news)))
	}
}
