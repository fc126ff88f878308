package app.news.core.view.embed.web

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.openUrlInSystemWebBrowser
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Shows an embed's web view once its page has loaded, ending the embed view's shimmer; links
 * tapped in the embed open in the system browser.
 */
class EmbedWebViewClient(
    private val embedView: EmbedView,
    private val webView: WebView
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        webView.visibility = View.VISIBLE
        (embedView as? ShimmerFrameLayout)?.hideShimmer()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        if (request?.isForMainFrame != true || !request.hasGesture()) return false
        openUrlInSystemWebBrowser(webView.context, request.url.toString())
        return true
    }
}
