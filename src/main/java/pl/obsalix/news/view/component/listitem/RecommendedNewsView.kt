/*
 * A recommended-news list item whose title line count is fitted to the image height during layout.
 * Its optional imagePercentWidth attribute resizes the imageLoader view through a ConstraintSet
 * applied to the container, and spacer widths and heights come from
 * ObsalixNewsApplication.appPadding. Child views are looked up through getCachedView, which fills
 * a lazily created id-to-view map. Bind adds a click listener that emits
 * RecommendedNewsViewClickEvent.
 */
package pl.obsalix.news.view.component.listitem

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Space
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import pl.pomponik.plotki.obsalix.news.R.styleable as StyleableIds
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.info.events.ValueListener
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.tile.NewsEntryContext as ActionData
import app.news.tile.RecommendedNewsViewClickEvent
import app.ui.margin.ExtraMarginView
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.view.component.AbstractNewsView
import pl.obsalix.news.view.component.HorizontalBarView
import pl.pomponik.plotki.obsalix.news.R

class RecommendedNewsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AbstractNewsView(context, attrs, defStyleAttr), ExtraMarginView {
    override var extraTopMargin: Boolean = false
    override var extraBottomMargin: Boolean = false
    /**
     * Created on the first getCachedView call; holds children found by id.
     */
    private var viewsById: HashMap<Int, View>? = null

    init {

        // Both a null attrs and a missing attribute give -1f, which skips the percent-width
        // change.
        val imagePercentWidth: Float = attrs
                ?.let { context.obtainStyledAttributes(it, StyleableIds.RecommendedNewsView, 0, 0) }
                ?.let {
                    val imagePercentWidth = it.getFloat(StyleableIds.RecommendedNewsView_imagePercentWidth, -1f)
                    it.recycle()
                    imagePercentWidth
                } ?: -1f

        if (imagePercentWidth != -1f) {
            setImagePercentWidth(imagePercentWidth)
        }

        val space = getCachedView(ViewIds.space) as Space
        // The left spacer's width follows the application-wide padding value.
        space.layoutParams.width = ObsalixNewsApplication.appPadding
    }

    override fun bind(
            data: NewsItem,
            service: FeedService,
            updateInfo: ValueListener?
    ) {
        super.bind(data, service, updateInfo)
        setOnClickListener {
            updateInfo?.onValueChanged(
                    RecommendedNewsViewClickEvent(ActionData(data, channelId))
            )
        }
    }

    override fun setHorizontalBarVisible(visible: Boolean) {
        (getCachedView(ViewIds.horizontalBar) as HorizontalBarView)
                .visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onLayout(
            changed: Boolean,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int
    ) {
        // The room for the title is the image height minus one date line minus a fixed gap: an
        // image of 300 px, a date line of 40 and a gap of 8 leave 252 px.
        val titleHeight = mImage.measuredHeight - mDate.lineHeight -
                context.resources.getDimensionPixelSize(R.dimen.xxxxsm)
        // Each line is counted at 3.5 percent above its line height, truncated: a line height of
        // 50 becomes 51, so 252 px fits 4 lines.
        val expectedLines = titleHeight / (mTitle.lineHeight * 1.035).toInt()
        if (expectedLines != mTitle.maxLines) {
            mTitle.maxLines = expectedLines
            // Re-measures at the current exact size so the new maxLines takes effect before
            // children are laid out; the next pass finds the same count and skips this.
            measure(
                    MeasureSpec.makeMeasureSpec(
                            measuredWidth,
                            MeasureSpec.EXACTLY
                    ), MeasureSpec.makeMeasureSpec(
                    measuredHeight,
                    MeasureSpec.EXACTLY
            )
            )
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    /**
     * Works on a copy of the container's constraints and writes it back; a value such as 0.4 makes
     * the imageLoader view 40 percent of the parent's width.
     */
    fun setImagePercentWidth(imagePercentWidth: Float) {
        with(ConstraintSet()) {
            clone(getCachedView(ViewIds.container) as ConstraintLayout)
            constrainPercentWidth(R.id.imageLoader, imagePercentWidth)
            applyTo(getCachedView(ViewIds.container) as ConstraintLayout?)
        }
    }

    /**
     * The height is reset to the application padding each time, and visibility is toggled
     * afterwards.
     */
    override fun setSpacingVisible(visible: Boolean) {
        (getCachedView(ViewIds.spaceBar) as Space)
                .layoutParams.height = ObsalixNewsApplication.appPadding

        (getCachedView(ViewIds.spaceBar) as Space)
                .visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun getCachedView(id: Int): View? {
        if (viewsById == null) {
            viewsById = HashMap()
        }
        // getOrPut treats a null entry as absent, so an id with no matching view is looked up
        // again on each call.
        return viewsById!!.getOrPut(id) { this.findViewById(id) }
    }

    /**
     * All three margin and padding checks return false here, unlike TileNewsView, where they
     * return true.
     */
    override fun supportsBottomMargin(): Boolean = false

    override fun supportsEndPadding(): Boolean = false

    override fun supportsTopMargin(): Boolean = false

    override val resId: Int
        get() = R.layout.recommended_news_view
}
