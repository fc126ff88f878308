/*
 * Lays out recommended news entries, with at most one ad view, in equal-width columns whose count
 * comes from resources. populateList rebuilds everything from scratch and deals the items across
 * the columns in turn, with horizontal bars between them. It is handed to a ConfigurationWatcher
 * that is told of attach and configuration changes. The recommended list, service and
 * eventListener must be set before populateList runs.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.view.get
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.ad.RecommendedFluidAdView
import app.feed.service.FeedService
import pl.obsalix.news.backend.api.pojo.news.content.recommended.ARecommendedNewsEntry
import app.info.events.ValueListener
import app.ui.util.ConfigurationWatcher
import pl.obsalix.news.view.component.listitem.RecommendedNewsView
import pl.pomponik.plotki.obsalix.news.R

class RecommendedNewsListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val windowHelper = ConfigurationWatcher(this, ::populateList)

    lateinit var service: FeedService
    lateinit var eventListener: ValueListener
    /**
     * Kept across rebuilds, so the ad is inflated and loaded only once and is then moved into
     * whichever column the ad item lands in.
     */
    var fluidAdView: RecommendedFluidAdView? = null

    lateinit var recommended: List<RecommendedItem>
    private val recommendedContainer get() = findViewById<LinearLayout>(R.id.recommendedContainer)

    init {
        LayoutInflater.from(context).inflate(R.layout.recommended_news_list_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        windowHelper.checkConfigurationChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        windowHelper.updateConfiguration(newConfig)
    }

    fun populateList() {
        // Clearing first makes each call a full rebuild, so repeated calls don't stack up extra
        // columns.
        recommendedContainer.removeAllViews()

        val padding = ObsalixNewsApplication.appPadding
        val leftRightPad = resources.getDimensionPixelSize(R.dimen.xsm)

        val colCount = resources.getInteger(R.integer.listBigColumnCount)
        // Each column has width 0 and weight 1, and weightSum is set to colCount below, so the
        // columns share the width equally.
        for (i in 0 until colCount) {
            recommendedContainer.addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                    weight = 1f
                }
            })
        }

        // Inner edges get xsm padding and outer edges keep their own, so neighbouring columns sit
        // two xsm apart. With 3 columns, column 0 gets right padding, column 1 gets both sides and
        // column 2 gets left only. A single column gets none.
        if (colCount > 1) {
            for (index in 0 until colCount) {
                val item = recommendedContainer[index]
                if (index == 0) {
                    item.setPadding(
                            item.paddingLeft,
                            item.paddingTop,
                            leftRightPad,
                            item.paddingBottom
                    )
                } else if (index == colCount - 1) {
                    item.setPadding(
                            leftRightPad,
                            item.paddingTop,
                            item.paddingRight,
                            item.paddingBottom
                    )
                }else{
                    item.setPadding(leftRightPad,item.paddingTop,leftRightPad,item.paddingBottom)
                }
            }
        }

        recommendedContainer.weightSum = colCount.toFloat()

        // Item i goes to column i % colCount, so colCount must be at least 1 whenever the list is
        // non-empty. The final colCount items get no bar below them. With 5 items and 2 columns,
        // items 3 and 4 are the last entries in columns 1 and 0.
        recommended.forEachIndexed { index, item ->
            val targetCol = index % colCount
            val column = recommendedContainer.getChildAt(targetCol) as ViewGroup
            val isLast = index >= (recommended.size - colCount)
            val view: FrameLayout
            if (item.isAd) {
                if (fluidAdView == null) {
                    fluidAdView = LayoutInflater.from(context).inflate(R.layout.fluid_ad_view, this@RecommendedNewsListView, false) as RecommendedFluidAdView
                    fluidAdView!!.load()
                }

                view = fluidAdView!!
                // The ad view may still belong to a column from an earlier rebuild, and a view
                // that has a parent can't be added again, so it is detached first.
                val parentView = fluidAdView?.parent as? ViewGroup?
                parentView?.removeView(fluidAdView)
            } else {
                view = RecommendedNewsView(context)
                // Non-ad items must carry news, since it is dereferenced with !!.
                view.bind(item.news!!, service, eventListener)
            }
            view.setPadding(view.paddingLeft, padding, view.paddingRight, padding)

            column.addView(view)
            if (!isLast) {
                column.addView(HorizontalBarView(context))
            }
        }
    }

    data class RecommendedItem(
            val news: ARecommendedNewsEntry?,
            val isAd: Boolean
    )
}
