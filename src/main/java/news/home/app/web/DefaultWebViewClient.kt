package news.home.app.web

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import pl.obsalix.news.webview.WebBrowserFragment

/**
 * The in-app browser's client: pages open inside it, taps are reported for analytics, and a
 * loaded page is shown in place of the loader.
 */
open class DefaultWebViewClient(protected val fragment: WebBrowserFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (request.isForMainFrame && fragment.view != null) {
            WebBrowserFragment.trackClick(fragment, request.url.toString())
        }
        return false
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        WebBrowserFragment.onPageLoaded(fragment, view, url)
    }
}
