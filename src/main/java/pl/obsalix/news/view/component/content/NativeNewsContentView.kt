/*
 * Shows a native news item as a vertical RecyclerView of embedded content items. setConfig picks a
 * content engine from the item's content type and publishes the page data, including the engine's
 * speech data, through the base class. It then builds an EmbedAdapter over the engine's items and
 * attaches a scroll listener. That listener records the deepest offset reached, which
 * pageScrollData reports, forwards offsets to the engine and to onScrollListener, and sends
 * analytics when a downward fling settles. share and the scroll callbacks read engine, so they
 * only work after setConfig.
 */
package pl.obsalix.news.view.component.content

import android.content.Context
import android.content.res.Configuration
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.news.WebPage
import app.news.content.embed.EmbedAdapter
import app.news.content.engine.ArticleSpeechEngine
import app.news.content.engine.ContentWithHeader
import app.news.content.engine.EngineData
import app.news.content.engine.GalleryContentEngine
import app.news.content.engine.NewsContentEngine
import app.ui.util.Share as ShareData
import app.util.dpToPx
import app.util.getActionBarHeightDp
import app.util.setHorizontalPadding
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews
import pl.obsalix.news.backend.api.pojo.news.NewsContentType
import pl.pomponik.plotki.obsalix.news.R

class NativeNewsContentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NewsContentView<WebPage>(context, attrs, defStyleAttr) {

    /**
     * Assigned only in setConfig; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var engine: NewsContentEngine

    /**
     * Non-null once setConfig has built it, which is what the repeat-call guard checks.
     */
    private var adapter: EmbedAdapter? = null
    /**
     * Deepest offset seen so far; it never decreases, so scrolling back up does not lower what
     * pageScrollData reports.
     */
    private var maxScrollOffset = 0
    /**
     * Looked up through findViewById on every access rather than cached.
     */
    private val recycleView get() = findViewById<RecyclerView>(R.id.recycleView)

    init {
        LayoutInflater.from(context).inflate(R.layout.native_news_content_view, this, true)
        recycleView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycleView.setHorizontalPadding(ObsalixNewsApplication.newsContentFirstPadding)
    }

    override fun setConfig(config: NewsContentViewConfig<out WebPage>) {
        super.setConfig(config)
        // A second configuration attempt throws, because the adapter already exists.
        if (adapter != null) {
            throw IllegalAccessError("You can call load() function only once")
        }
        // Throws ClassCastException if the news object is not AObsalixNativeNews.
        val news = config.news as AObsalixNativeNews
        @Suppress("UNCHECKED_CAST") val nativeConfig = config as NewsContentViewConfig<AObsalixNativeNews>
        // Each content type gets its own engine and the analytics event the scroll listener sends
        // later; for example IMG_GALLERY pairs GalleryContentEngine with GALLERY_SCROLL. Any other
        // type throws.
        engine = when (news.contentType) {
            NewsContentType.VIDEO_GALLERY -> {
                ContentWithHeader(EngineData(nativeConfig, AnalyticsEvent.VIDEO_CLICK))
            }
            NewsContentType.NEWS -> {
                ArticleSpeechEngine(EngineData(nativeConfig, AnalyticsEvent.NEWS_SCROLL))
            }
            NewsContentType.IMG_GALLERY -> {
                GalleryContentEngine(EngineData(nativeConfig, AnalyticsEvent.GALLERY_SCROLL))
            }
            else -> throw IllegalArgumentException("Unknown news content type ${news.contentType}")
        }
        // Must come after the engine is chosen because it reads engine.speech; the base class then
        // notifies the event listener that the page is ready.
        setPagedData(NewsContentView.PageData(
            config.news,
            engine.speech
        ))

        adapter = EmbedAdapter(
            engine.contentItems,
            config.lifecycle,
            config.service,
            config.eventListener
        )
        recycleView.adapter = adapter

        // Action bar height in pixels, read once here. It is subtracted from offsets given to the
        // engine, e.g. offset 100 with topPadding 150 yields 0 and offset 400 yields 250.
        val topPadding = dpToPx(context.getActionBarHeightDp())
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            var isScrollingDown = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Remembers the direction of the latest scroll so onScrollStateChanged can tell
                // whether a fling is moving down.
                isScrollingDown = dy > 0

                val scrollOffset = recyclerView.computeVerticalScrollOffset()
                if (scrollOffset > maxScrollOffset) {
                    maxScrollOffset = scrollOffset
                }

                // Clamped at zero so the engine never receives a negative offset while the content
                // is still under the action bar.
                engine.onScroll(maxOf(scrollOffset - topPadding, 0))
                onScrollListener?.onScroll(scrollOffset, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Analytics fire only when a fling starts settling after a downward scroll.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING && isScrollingDown) {
                    adapter?.let { adapter ->
                        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                        // With 12 items, last visible position 11 counts as the end and sends
                        // "do_konca"; any lower position sends "nie_do_konca".
                        val isLastPosition = lastVisibleItemPosition == adapter.itemCount - 1

                        val event = if (isLastPosition) {
                            "do_konca"
                        } else {
                            "nie_do_konca"
                        }
                        AnalyticsTracker.trackEvent(engine.data.scrollEvent, event)

                        // Galleries also send a separate end-of-gallery event when the end is
                        // reached.
                        if (engine.data.scrollEvent == AnalyticsEvent.GALLERY_SCROLL && isLastPosition) {
                            AnalyticsTracker.trackEvent(AnalyticsEvent.GALLERY_SCROLL_END)
                        }
                    }
                }
            }

        })

        // Called only after the engine, adapter and listener are all in place.
        config.onLoadCompleted()
    }

    /**
     * Only releases the adapter; before setConfig it does nothing.
     */
    override fun destroy() {
        adapter?.destroy()
    }

    /**
     * scroll is the deepest offset reached, not the current one, so scrolling to 900 and back to
     * 200 still reports 900.
     */
    override val pageScrollData: NewsContentView.PageScrollData get() = NewsContentView.PageScrollData(
        scroll = maxScrollOffset.toFloat(),
        contentHeight = recycleView.computeVerticalScrollRange().toFloat(),
        screenHeight = height.toFloat()
    )

    /**
     * Built from the engine's news title and desktop link, with the middle argument left null.
     */
    override val share: ShareData get() = ShareData(
        engine.data.config.news.title,
        null,
        engine.data.config.news.linkDesktop
    )

    /**
     * Recomputes the top padding from the action bar height for the new configuration and keeps
     * the other three padding sides.
     */
    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        recycleView.setPadding(
            recycleView.paddingLeft,
            dpToPx(context.getActionBarHeightDp()),
            recycleView.paddingRight,
            recycleView.paddingBottom
        )
    }

    /**
     * Hands the saved state to the layout manager, which restores the list's scroll position.
     */
    override fun restoreInstanceState(parcelable: Parcelable?) {
        recycleView.layoutManager?.onRestoreInstanceState(parcelable)
    }

    override fun saveInstanceState(): Parcelable? {
        return recycleView.layoutManager?.onSaveInstanceState()
    }

}
