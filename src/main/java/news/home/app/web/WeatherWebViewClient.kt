package news.home.app.web

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.util.openUrlInSystemWebBrowser
import pl.obsalix.news.webview.WebBrowserFragment

/**
 * The client of the weather pages: pages of the weather site stay in the app, links leading
 * elsewhere open in the system browser.
 */
class WeatherWebViewClient(fragment: WebBrowserFragment) : DefaultWebViewClient(fragment) {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val startHost = view.url?.let { Uri.parse(it).host }
        val host = request.url.host
        if (request.isForMainFrame && startHost != null && host != null && host != startHost) {
            openUrlInSystemWebBrowser(view.context, request.url.toString())
            return true
        }
        return super.shouldOverrideUrlLoading(view, request)
    }
}
