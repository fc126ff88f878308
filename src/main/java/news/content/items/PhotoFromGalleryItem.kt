/*
 * Shows one photo of an album embed with its number, description, optional author and source
 * lines, and an optional bottom bar. Binding also sends gallery analytics, so each bind of a
 * position past the first sends a next-photo event.
 */
package news.content.items

import android.view.View
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.view.component.GalleryImageListener
import app.news.content.embed.EmbedViewItem
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed
import pl.obsalix.news.backend.api.pojo.news.content.embed.APhotoEmbed
import pl.obsalix.news.view.component.HorizontalBarView
import pl.obsalix.news.view.component.ObsalixTextView
import pl.obsalix.news.view.component.PhotoFromGalleryView
import pl.obsalix.news.view.component.image.AttachmentImageView
import pl.pomponik.plotki.obsalix.news.R

class PhotoFromGalleryItem(val data: AAlbumPhotoEmbed, val position: Int) : EmbedViewItem<PhotoFromGalleryView>() {

    override val layoutRes: Int = R.layout.item_photo_from_gallery_view

    /**
     * Read only at bind time, so a change shows after the next bind.
     */
    var showBottomBar: Boolean = true

    override fun bind(nview: PhotoFromGalleryView) {
        // Position is zero-based, while the counter and analytics are one-based, so position 0
        // shows "1/N".
        val number = position + 1
        if (number != 1) AnalyticsTracker.trackEvent(AnalyticsEvent.GALLERY_NEXT_PHOTO, number.toString())
        // Integer division sets the half point. With 7 photos it is 3, so binding photo 3 fires
        // the event. With 1 photo it is 0, so the event never fires.
        if (number == data.photos.size / 2) AnalyticsTracker.trackEvent(AnalyticsEvent.GALLERY_SCROLL_HALF)
        // Position must index data.photos, and that entry must be an APhotoEmbed, or the cast
        // throws.
        val photo = data.photos[position] as APhotoEmbed
        val photos = data.photos.size
        nview.findViewById<ShimmerFrameLayout>(R.id.imgLoader).showShimmer(true)
        nview.findViewById<AttachmentImageView>(R.id.image).setAttachment(photo.attachmentId, GalleryImageListener(nview))
        nview.findViewById<ObsalixTextView>(R.id.couter).text = "${number}/${photos}"
        nview.findViewById<ObsalixTextView>(R.id.description).text = photo.description
        // Each branch sets visibility explicitly, so the line always matches this photo.
        if (photo.author.isNotEmpty()) {
            nview.findViewById<ObsalixTextView>(R.id.author).visibility = View.VISIBLE
            nview.findViewById<ObsalixTextView>(R.id.author).text =
                    "${nview.resources.getString(R.string.photo_from_gallery_author_prefix)} ${photo.author}"
        } else {
            nview.findViewById<ObsalixTextView>(R.id.author).visibility = View.GONE
        }
        // A null source hides the line, just as an empty one does.
        if (!photo.sourceOrigin.isNullOrEmpty()) {
            nview.findViewById<ObsalixTextView>(R.id.source).visibility = View.VISIBLE
            nview.findViewById<ObsalixTextView>(R.id.source).text =
                    "${nview.resources.getString(R.string.photo_from_gallery_source_prefix)} ${photo.sourceOrigin}"
        } else {
            nview.findViewById<ObsalixTextView>(R.id.source).visibility = View.GONE
        }
        nview.findViewById<HorizontalBarView>(R.id.bottomBar).visibility =
                if (showBottomBar) View.VISIBLE
                else View.GONE
    }
}
