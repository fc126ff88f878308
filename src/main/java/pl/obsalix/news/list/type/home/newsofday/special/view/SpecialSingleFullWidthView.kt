/*
 * Binds special single news at full width: the base binding runs first, then a tap sends a
 * SpecialNewsViewClickEvent wrapping the bound item to the listener. It reports itself as special
 * single, returns false from getMarkAsSeen, and colors its image background directly.
 */
package pl.obsalix.news.list.type.home.newsofday.special.view

import android.content.Context
import android.util.AttributeSet
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.tile.NewsEntryContext
import app.news.tile.SpecialNewsViewClickEvent
import pl.obsalix.news.view.component.AbstractNewsView
import pl.pomponik.plotki.obsalix.news.R

class SpecialSingleFullWidthView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractNewsView(context, attrs, defStyleAttr) {

    override fun isSpecialSingle(): Boolean = true

    override fun bindData(data: NewsItem, service: FeedService, eventListener: ValueListener?) {
        super.bindData(data, service, eventListener)

        setOnClickListener {
            // With a null listener the tap is ignored.
            eventListener?.onValueChanged(SpecialNewsViewClickEvent(NewsEntryContext(data)))
        }
    }

    override val resId: Int get() = R.layout.special_single_full_width_view
    override fun getMarkAsSeen(): Boolean = false
    override fun setImageBackgroundColor(color: Int) {
        mImage.setBackgroundColor(color)
    }
}
