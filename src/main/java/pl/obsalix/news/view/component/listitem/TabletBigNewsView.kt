/*
 * A tablet news tile that binds through AbstractNewsView, emits TabletBigNewsViewClickEvent on
 * click, and during layout limits the title to the lines that fit beside the image.
 */
package pl.obsalix.news.view.component.listitem

import android.content.Context
import android.util.AttributeSet
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.tile.NewsEntryContext as ActionData
import app.news.tile.TabletBigNewsViewClickEvent
import pl.obsalix.news.view.component.AbstractNewsView
import pl.pomponik.plotki.obsalix.news.R

class TabletBigNewsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AbstractNewsView(context, attrs, defStyleAttr) {
    override fun onLayout(
            changed: Boolean,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
    ) {
        // The available height subtracts the optional category line (0 when absent), the date line
        // and two gaps: 400 - 30 - 30 - 2×10 = 320.
        val titleHeight = mImage.measuredHeight - (mCategory?.lineHeight ?: 0) -
                mDate.lineHeight -
                2 * context.resources.getDimensionPixelSize(R.dimen.xxxsm)
        // Integer division drops a partial line: 320 / 48 gives 6 lines.
        val expectedLines = titleHeight / mTitle.lineHeight
        if (expectedLines != mTitle.maxLines) {
            mTitle.maxLines = expectedLines
            // Re-measures at the current size so the changed maxLines applies before
            // super.onLayout positions the children.
            measure(
                    MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
            )
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun bind(
            data: NewsItem,
            service: FeedService,
            updateInfo: ValueListener?
    ) {
        super.bind(data, service, updateInfo)
        setOnClickListener {
            updateInfo?.onValueChanged(
                    TabletBigNewsViewClickEvent(ActionData(data, channelId))
            )
        }
    }

    override val resId: Int
        get() = R.layout.tablet_big_news_view
}
