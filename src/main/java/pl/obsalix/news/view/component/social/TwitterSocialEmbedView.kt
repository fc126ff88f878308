/*
 * Provides a shimmer container for a Twitter embed that inflates its layout with horizontal
 * padding on construction and reports embedView as its video view.
 */
package pl.obsalix.news.view.component.social

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.news.client.ui.component.video.VideoEmbedContract
import app.news.core.view.embed.web.EmbedView
import app.util.setHorizontalPadding
import androidx.lifecycle.Lifecycle
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

class TwitterSocialEmbedView : ShimmerFrameLayout, VideoEmbedContract, EmbedView {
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
     * Throws NullPointerException unless a caller has assigned embedView first.
     */
    override fun getVideoView(): View = embedView!!

    /**
     * Pause, lifecycle and destroy from the video contract do nothing here.
     */
    override fun pause() {}
    override fun setLifecycle(lifecycle: Lifecycle) {}
    override fun destroy() {}

    private fun initView() {
        // Passing attachToRoot as true adds the inflated layout as a child of this container.
        LayoutInflater.from(context).inflate(R.layout.twitter_social_embed_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    }
}
