/*
 * Shows an album embed as a cover card. bind starts a shimmer placeholder, assigns the album and
 * listener to the PhotoAlbumEmbedView, and loads the first photo's attachment into the image. The
 * load callback hides the shimmer. Finally the title and the photo count are filled in.
 */
package app.article.embed.item

import android.view.View
import android.widget.TextView
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.news.content.embed.EmbedViewItem
import com.facebook.shimmer.ShimmerFrameLayout
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed
import pl.obsalix.news.view.component.ObsalixTextView
import pl.obsalix.news.view.component.PhotoAlbumEmbedView
import pl.obsalix.news.view.component.image.AttachmentImageView
import pl.pomponik.plotki.obsalix.news.R

class PhotoAlbumEmbedItem(val album: AAlbumPhotoEmbed) : EmbedViewItem<View>() {
    override val layoutRes: Int = R.layout.item_photo_album_embed_view

    fun getViewType(): Int {
        return layoutRes
    }

    override fun bind(view: View) {
        view as PhotoAlbumEmbedView
        // The local copy keeps the apply block from resolving eventListener to the view's own
        // property.
        val eventListener = eventListener
        view.findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).showShimmer(true)
        view.apply {
            this.data = this@PhotoAlbumEmbedItem.album
            this.eventListener = eventListener

            // first() throws NoSuchElementException for an album with no photos.
            val photoEmbed = album.photos.first()
            view.findViewById<AttachmentImageView>(ViewIds.image)
                .setAttachment(
                    photoEmbed.attachmentId
                ) {
                    // The shimmer hides only when this callback runs, so it stays visible until
                    // the image loader invokes it.
                    view.findViewById<ShimmerFrameLayout>(ViewIds.imgLoader).hideShimmer()
                }
            view.findViewById<ObsalixTextView>(ViewIds.title).text = album.title
            // The count is the size of the photos list, so an album of 12 photos shows "12".
            view.findViewById<TextView>(ViewIds.photoCount).text = album.photos.size.toString()
        }

    }
}
