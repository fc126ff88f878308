/*
 * Wraps an Instagram embed in a shimmer container that caches the canvas's maximum bitmap height
 * on its first draw. On every later measure, it re-measures with that height as an exact spec
 * whenever the normal result is taller.
 */
package pl.obsalix.news.view.component.social

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import app.news.core.view.embed.web.EmbedView
import app.util.setHorizontalPadding
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

/**
 * Limits the container's measured height to the canvas's maximum bitmap height,
 * which is read on the first draw.
 */
class InstagramSocialEmbedView : ShimmerFrameLayout, EmbedView {

    var webView: WebView? = null
    /**
     * -1 means no draw has happened yet, so onMeasure applies no cap.
     */
    var maxBitmapHeight = -1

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

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        // use only the first draw call (maxBitmapHeight is set then)
        if (maxBitmapHeight == -1) {
            maxBitmapHeight = canvas.maximumBitmapHeight
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.instagram_social_embed_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Example: the normal pass gives 20000 px and the limit is 16384, so the second pass runs
        // with an EXACTLY 16384 height spec; measures before the first draw are never capped.
        if (maxBitmapHeight != -1 && measuredHeight > maxBitmapHeight) {
            val newMeasuredHeightSpec =
                View.MeasureSpec.makeMeasureSpec(maxBitmapHeight, MeasureSpec.EXACTLY)
            super.onMeasure(widthMeasureSpec, newMeasuredHeightSpec)
        }
    }
}
