/*
 * Shows a news item in an ObservableWebView. setConfig enables JavaScript, registers a height
 * callback and loads the item's desktop link after WebBrowserFragment.toAppUrl converts it. When
 * the page finishes, the client asks the page for its body height through that callback and then
 * calls the config's onLoadCompleted. The reported height, the deepest scroll offset and the view
 * height together make up pageScrollData.
 */
package pl.obsalix.news.view.component.content

import android.content.Context
import app.util.forceDarkMode
import app.util.setupVideoChromeClient
import app.util.isDarkThemeOn
import android.view.LayoutInflater
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import app.analytics.events.AnalyticsTracker
import app.news.WebPage
import app.ui.util.Share as ShareData
import app.news.client.ui.component.video.VideoEmbedContract
import pl.obsalix.news.webview.WebBrowserFragment
import pl.obsalix.news.webview.WebViewType
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber

class WebNewsContentView : NewsContentView<WebPage>, VideoEmbedContract {
    companion object {
        /**
         * Keeps the config so onPageFinished can signal completion; the JavaScript it runs calls
         * the interface by the name registered in setConfig, so the two names must match.
         */
        class WebNewsContentViewClient(
            private val config: NewsContentView.NewsContentViewConfig<out WebPage>
        ) : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // view must be non-null here, or !! throws.
                WebBrowserFragment.applyTopMargin(view!!)
                view.loadUrl("javascript:NewsInterface.setHeight(document.body.scrollHeight)")
                config.onLoadCompleted()

                AnalyticsTracker.trackWebView(WebViewType.DEFAULT)
            }
        }
    }

    /**
     * contentHeight stays 0 until the page reports its height.
     */
    override val pageScrollData: PageScrollData
        get() = PageScrollData(webView.maxScrollY.toFloat(), contentHeight, height.toFloat())
    /**
     * Only the desktop link is shared; reading this before setConfig throws, because config is
     * lateinit.
     */
    override val share: ShareData
        get() = ShareData(null, null, config.news.linkDesktop)

    // JS interface through which the page reports its content height
    inner class HeightJsInterface(private val context: Context) {
        // Android calls @JavascriptInterface methods on a WebView background thread, not on the
        // main thread.
        @JavascriptInterface
        fun setHeight(height: Float) {
            // Converts CSS pixels to device pixels: a scrollHeight of 2000 at density 2.5 gives
            // 5000.
            contentHeight = height * context.resources.displayMetrics.density
        }
    }

    override fun getVideoView(): View {
        // Throws if no video view has been set; videoView is handed to setupVideoChromeClient as a
        // property reference.
        return videoView!!
    }

    override fun onDetach() {
    }

    override fun setLifecycle(lifecycle: Lifecycle) {
    }

    private var contentHeight = 0f
    @JvmField var videoView: View? = null
    private val webView get() = findViewById<ObservableWebView>(R.id.webView)
    private lateinit var config: NewsContentViewConfig<out WebPage>

    constructor(context: Context) : super(context, null) {
        LayoutInflater.from(context).inflate(R.layout.web_news_view, this, true)
    }

    override fun setConfig(config: NewsContentViewConfig<out WebPage>) {
        super.setConfig(config)
        val news = config.news
        setPagedData(
            PageData(
                news,
                null
            )
        )
        this.config = config

        // Copies the listener that the parent set before calling setConfig; a listener set later
        // is not passed on to the WebView.
        webView.onScrollListener = onScrollListener

        if (context.isDarkThemeOn())
            webView.forceDarkMode()

        webView.settings.run {
            javaScriptEnabled = true
            domStorageEnabled = true
        }

        // Registered before loadUrl, so the page loaded below can reach NewsInterface.
        webView.addJavascriptInterface(HeightJsInterface(context), "NewsInterface")
        webView.setupVideoChromeClient(config.eventListener, this, WebNewsContentView::videoView)
        webView.webViewClient = WebNewsContentViewClient(config)

        WebBrowserFragment.toAppUrl(config.news.linkDesktop).run {
            Timber.d("Load url $this")
            webView.loadUrl(this)
        }
    }

    /**
     * Only the WebView is destroyed; removing this view from its parent is left to the caller, as
     * NewsView.destroy does.
     */
    override fun destroy() {
        webView.destroy()
    }
}
