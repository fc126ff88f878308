/*
 * Shows a Facebook oEmbed snippet inside a shimmer container. Construction inflates the layout and
 * pads it, then loadEmbed builds a WebView, renders the snippet's HTML into it and inserts it into
 * the layout root. Set eventListener before loadEmbed and embedView before getVideoView.
 */
package pl.obsalix.news.view.component.social

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.facebook.oembed.FacebookOembed
import app.info.events.ValueListener
import app.news.client.ui.component.video.VideoEmbedContract
import app.news.core.view.embed.web.EmbedDefaults
import app.news.core.view.embed.web.EmbedView
import app.news.core.view.embed.web.EmbedWebViewClient
import app.util.forceDarkMode
import app.util.isDarkThemeOn
import app.util.setHorizontalPadding
import app.util.setupVideoChromeClient
import androidx.lifecycle.Lifecycle
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

class FacebookSocialEmbedView : ShimmerFrameLayout, VideoEmbedContract, EmbedView {

    /**
     * Must be assigned before loadEmbed, which passes it to the chrome client; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var eventListener: ValueListener
    var embedView: View? = null

    constructor(context: Context) : super(context, null) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initView()
    }

    /**
     * Throws NullPointerException unless embedView was assigned first.
     */
    override fun getVideoView(): View = embedView!!

    /**
     * The video contract's pause, lifecycle and destroy calls are no-ops for this view.
     */
    override fun pause() {}
    override fun setLifecycle(lifecycle: Lifecycle) {}
    override fun destroy() {}

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.facebook_social_embed_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    }

    companion object {
        fun FacebookSocialEmbedView.loadEmbed(fbOembed: FacebookOembed, availWidth: Int) {
            val webView = EmbedView.createWebView(context)
            if (context.isDarkThemeOn())
                webView.forceDarkMode()
            webView.settings.apply {
                // Makes the WebView honour the viewport meta tag of the generated HTML.
                useWideViewPort = true
            }
            webView.webViewClient = EmbedWebViewClient(this, webView)
            webView.setupVideoChromeClient(eventListener, this, EmbedDefaults.chromeClientOptions)
            val contentHtml = EmbedView.buildEmbedHtml(fbOembed.html, availWidth, 350, 0.05f)
            timber.log.Timber.d("Load embed html $contentHtml")
            // The Facebook base URL lets relative links and scripts in the snippet resolve against
            // that origin.
            webView.loadDataWithBaseURL(
                "https://www.facebook.com",
                contentHtml,
                "text/html",
                "UTF-8",
                null
            )
            webView.visibility = INVISIBLE
            // Index 0 puts the WebView first in drawing order, under the views inflated from the
            // layout, which must contain a ConstraintLayout with id root.
            findViewById<ConstraintLayout>(R.id.root).addView(webView, 0)
        }
    }
}
