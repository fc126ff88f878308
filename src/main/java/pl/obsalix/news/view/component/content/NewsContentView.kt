/*
 * Base FrameLayout for views that render one news page, holding its configuration and page data.
 * Subclasses call setConfig first, and overrides must call super so the config is stored. They
 * then call setPagedData once, which announces the page to the config's eventListener as an
 * OnPageReadyEvent. Subclasses also supply scroll metrics and share data, and state saving does
 * nothing unless overridden.
 */
package pl.obsalix.news.view.component.content

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.widget.FrameLayout
import app.feed.service.FeedService
import app.news.NewsItem
import app.news.WebPage
import app.info.events.ValueListener
import app.news.content.embed.Destroyable
import app.news.content.embed.OnPageReadyEvent
import app.ui.util.Share as ShareData
import app.news.client.media.speech.TextToSpeechData
import androidx.lifecycle.Lifecycle
import androidx.paging.PagedList

abstract class NewsContentView<T : WebPage> : FrameLayout, Destroyable {

    constructor(context: Context) : super(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Pairs the news page with optional text-to-speech data.
     */
    data class PageData<T : WebPage>(val news: T, val textToSpeechData: TextToSpeechData?)

    /**
     * Carries the view that became ready, so listeners can tell which view the page data came
     * from.
     */
    data class OnPageReadyEventData<T : WebPage>(val source: NewsContentView<*>, val pageData: PageData<T>)

    data class NewsContentViewConfig<T : WebPage>(
        val news: T,
        val lifecycle: Lifecycle,
        val service: FeedService,
        val eventListener: ValueListener,
        val index: Int?,
        val list: PagedList<NewsItem>?,
        val onLoadCompleted: () -> Unit
    )

    abstract val pageScrollData: PageScrollData
    abstract val share: ShareData

    /**
     * Reading it before setConfig, for example by calling setPagedData first, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var config: NewsContentViewConfig<out T>
    var pageData: PageData<T>? = null
        private set
    var onScrollListener: NewsView.OnScrollListener? = null

    open fun setConfig(config: NewsContentViewConfig<out T>) {
        this.config = config
    }

    fun setPagedData(pageData: PageData<T>) {
        // A second call throws, so each view sends its ready event at most once.
        if (this.pageData != null) throw IllegalArgumentException("pageData ca be assigned only once")
        this.pageData = pageData
        config.eventListener.onValueChanged(OnPageReadyEvent(
            OnPageReadyEventData(this@NewsContentView, pageData)
        ))
    }

    /**
     * Returning null by default means there is no state for restoreInstanceState to apply.
     */
    open fun saveInstanceState(): Parcelable? {
        return null
    }

    open fun restoreInstanceState(parcelable: Parcelable?) {
    }



    /**
     * Values are pixels as floats; scroll, contentHeight and screenHeight are filled by each
     * subclass.
     */
    data class PageScrollData(
        val scroll: Float,
        val contentHeight: Float,
        val screenHeight: Float
    )
}
