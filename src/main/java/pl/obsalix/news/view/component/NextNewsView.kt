/*
 * Shows one recommended next news item, with a shimmer placeholder until the first item arrives,
 * and reports taps on the whole view as a NextNewsEmbedClickEvent. service and eventListener must
 * be assigned before the first non-null setNews and before any tap. setNews binds the item once
 * into a RecommendedNewsView and then removes the shimmer. Attach and configuration-change events
 * are forwarded to a ConfigurationWatcher, whose callback sets the image width percent.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.applyRipple
import app.util.setHorizontalPadding
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.info.events.ValueListener
import app.news.content.embed.NextNewsEmbedClickEvent
import app.feed.service.FeedService
import app.news.NewsItem
import app.ui.util.ConfigurationWatcher
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.view.component.listitem.RecommendedNewsView
import pl.pomponik.plotki.obsalix.news.R

class NextNewsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.next_news_view, this, true)
        findViewById<ConstraintLayout>(ViewIds.root).setHorizontalPadding(
            ObsalixNewsApplication.newsContentThirdPadding
        )
    }

    /**
     * Handed to RecommendedNewsView.bind, so it must be set before the first non-null item
     * arrives.
     */
    lateinit var service: FeedService
    /**
     * Holds the first non-null item passed to setNews. Only setNews writes it, and once set it is
     * never cleared.
     */
    var news: NewsItem? = null
        private set

    /**
     * Read only inside the click listener set in setNews.
     */
    lateinit var eventListener: ValueListener

    /**
     * Reads the width percent from resources, so it takes the value for the current configuration;
     * the safe call skips it when the news view is missing.
     */
    val layoutHelper = ConfigurationWatcher(this) {
        findViewById<RecommendedNewsView>(ViewIds.newsView)?.setImagePercentWidth(
            ResourcesCompat.getFloat(
                resources,
                R.dimen.nextNewsViewImageConstraintWidthPercent
            )
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach is handed to the watcher, not only configuration changes.
        layoutHelper.checkConfigurationChanged()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        layoutHelper.updateConfiguration(newConfig)
    }

    fun setNews(news: NewsItem?) {
        // A null item hides the children, so this view shows nothing until a later item.
        if (news == null) {
            findViewById<ConstraintLayout>(ViewIds.root).visibility = View.GONE
            return
        }
        // Only the first non-null item is bound. Later non-null items return here without showing
        // the root again, so a null followed by a new item leaves the view hidden.
        if (this.news != null) return
        this.news = news
        findViewById<ConstraintLayout>(ViewIds.root).visibility = View.VISIBLE

        findViewById<RecommendedNewsView>(ViewIds.newsView).bind(news, service, null)
        // The shimmer is removed from the hierarchy rather than hidden. This runs only once,
        // because of the guard above.
        findViewById<ConstraintLayout>(ViewIds.root)
            .removeView(findViewById<ShimmerFrameLayout>(ViewIds.shimmer))
        findViewById<Group>(ViewIds.contentGroup).visibility = View.VISIBLE
        applyRipple()
        // The listener sits on this frame, and onInterceptTouchEvent keeps touches from the
        // children. A tap anywhere on the view therefore reports the bound item.
        setOnClickListener { eventListener.onValueChanged(NextNewsEmbedClickEvent(news)) }
    }

    /**
     * Children never receive touch events; clicks are handled by this view.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?) = true
}
