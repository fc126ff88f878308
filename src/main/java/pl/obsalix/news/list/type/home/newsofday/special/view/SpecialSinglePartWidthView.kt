/*
 * A partial-width variant of the special single news view binds like the full-width one, sending a
 * SpecialNewsViewClickEvent for the bound item on each tap, and colors its image background
 * directly. It also implements ExtraMarginView, declining top and bottom margins while accepting
 * end padding.
 */
package pl.obsalix.news.list.type.home.newsofday.special.view

import android.content.Context
import android.util.AttributeSet
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.tile.NewsEntryContext
import app.news.tile.SpecialNewsViewClickEvent
import app.ui.margin.ExtraMarginView
import pl.obsalix.news.view.component.AbstractNewsView
import pl.pomponik.plotki.obsalix.news.R

class SpecialSinglePartWidthView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractNewsView(context, attrs, defStyleAttr), ExtraMarginView {
    /**
     * Both flags start false and are plain settable state that this class never reads.
     */
    override var extraBottomMargin: Boolean = false

    override var extraTopMargin: Boolean = false

    override fun isSpecialSingle(): Boolean = true

    override fun bindData(data: NewsItem, service: FeedService, eventListener: ValueListener?) {
        super.bindData(data, service, eventListener)

        setOnClickListener {
            // A null listener leaves taps ignored.
            eventListener?.onValueChanged(SpecialNewsViewClickEvent(NewsEntryContext(data)))
        }
    }

    override fun supportsTopMargin(): Boolean = false
    override fun supportsBottomMargin(): Boolean = false
    override fun supportsEndPadding(): Boolean = true

    override val resId: Int get() = R.layout.special_single_part_width_view
    override fun getMarkAsSeen(): Boolean = false
    override fun setImageBackgroundColor(color: Int) {
        mImage.setBackgroundColor(color)
    }
}
