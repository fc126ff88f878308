/*
 * Shows a single photo embed: an image loaded by attachment id under a shimmer placeholder, with a
 * caption below it. The short constructors delegate to the three-argument one, which inflates the
 * layout and pads the caption, so inflation happens once per instance. setData starts the shimmer,
 * asks the image view to load, and stops the shimmer in the load's completion callback.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.backend.api.pojo.news.content.embed.APhotoEmbed
import pl.obsalix.news.view.component.image.AttachmentImageView
import pl.pomponik.plotki.obsalix.news.R

open class PhotoEmbedView : FrameLayout {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.photo_embed_view, this, true)
        findViewById<PhotoDescriptionView>(ViewIds.description).setHorizontalPadding(
            ObsalixNewsApplication.newsContentSecondPadding
        )
    }

    fun setData(data: APhotoEmbed) {
        findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).showShimmer(true)

        findViewById<AttachmentImageView>(ViewIds.image).setAttachment(data.attachmentId) {
            findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).hideShimmer()
        }

        findViewById<PhotoDescriptionView>(ViewIds.description).apply {
            // The caption is hidden only when both title and source are blank. Its text is set in
            // either case.
            visibility = if (data.title.isBlank() && data.source.isBlank()) View.GONE
            else View.VISIBLE
            setTitleAndSource(data.title, data.source)
        }
    }
}
