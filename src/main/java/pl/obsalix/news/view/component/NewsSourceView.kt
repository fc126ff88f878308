/*
 * Shows the source of a news item either as a text signature or as a logo loaded by attachment id.
 * A shimmer placeholder is shown while the logo loads. setData picks one branch and sets the
 * visibility of the loader, the signature and the logo's placeholder to match.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import app.util.isDarkThemeOn
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.api.pojo.news.content.ANewsSource
import pl.obsalix.news.view.component.image.AttachmentImageView
import pl.pomponik.plotki.obsalix.news.R

class NewsSourceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.news_source_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    }

    fun setData(data: ANewsSource) {
        // Dark theme always leads to the signature text, whatever the attachment id. In light
        // theme a blank id does the same. The logo is requested only in light theme with a
        // non-blank id.
        if (context.isDarkThemeOn() || data.attachmentId.isBlank()) {
            findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).apply {
                // The shimmer is stopped as well as hidden, so a view reused after the logo branch
                // does not keep animating while gone.
                hideShimmer()
                visibility = View.GONE
            }

            findViewById<ObsalixTextView>(ViewIds.signature).apply {
                visibility = View.VISIBLE
                text = data.signature
            }
        } else {
            findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).apply {
                // The shimmer starts animating and stays visible until the attachment callback
                // stops it.
                showShimmer(true)
                visibility = View.VISIBLE
            }

            findViewById<ObsalixTextView>(ViewIds.signature).apply {
                visibility = View.GONE
            }
            // The callback passed with the attachment calls hideShimmer() on the same loader, the call the
            // signature branch makes directly.
            findViewById<AttachmentImageView>(ViewIds.logo).setAttachment(
                data.attachmentId
            ) { findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).hideShimmer() }
        }
    }
}
