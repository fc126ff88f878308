/*
 * Embeds a video page in a WebView inside a shimmer placeholder frame, behind the same
 * VideoEmbedContract that the YouTube embed implements. Each constructor inflates the layout and
 * sets up the WebView. When a page finishes loading, the placeholder is taken out and the shimmer
 * stops. Leaving full screen is passed on to the page's chrome client, while pause, lifecycle and
 * destroy do nothing here.
 */
package pl.obsalix.news.view.component.video

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.webkit.WebViewCompat
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import com.facebook.shimmer.ShimmerFrameLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.news.client.ui.component.video.VideoEmbedContract
import pl.pomponik.plotki.obsalix.news.R

class WebVideoEmbedView : FrameLayout, VideoEmbedContract {

    /**
     * Only getVideoView() reads it, and that call throws NullPointerException while it is null.
     */
    @JvmField var videoView: View? = null

    constructor(context: Context) : super(context) {
        setupWebView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupWebView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        LayoutInflater.from(context)
            .inflate(R.layout.web_video_embed_view, this, true)
        // JavaScript is switched on before any page is loaded into the player view, and the lint
        // warning for this is suppressed on the method.
        findViewById<WebView>(ViewIds.playerView)
            .settings
            .javaScriptEnabled = true
        findViewById<WebView>(ViewIds.playerView)
            .webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The placeholder sits inside the shimmer frame, so removing it and stopping the
                // shimmer uncovers the loaded page.
                findViewById<ShimmerFrameLayout>(ViewIds.playerFrame).removeView(
                    findViewById(
                        ViewIds.placeholder
                    )
                )
                findViewById<ShimmerFrameLayout>(ViewIds.playerFrame).hideShimmer()
            }
        }
    }

    override fun getVideoView(): View = videoView ?: throw NullPointerException()

    // Leaving full screen from the app (back) ends the page's own full screen through its chrome client.
    override fun exitFullScreen() {
        WebViewCompat.getWebChromeClient(findViewById(ViewIds.playerView))?.onHideCustomView()
    }

    override fun pause() {
        // no-op
    }

    override fun setLifecycle(lifecycle: Lifecycle) {
        // no-op
    }

    override fun destroy() {
        // no-op
    }
}
