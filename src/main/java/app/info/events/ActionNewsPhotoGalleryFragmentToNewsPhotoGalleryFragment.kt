/*
 * Builds the navigation action that opens the photo gallery fragment from itself. getArguments
 * packs the title, date label and album into a new Bundle under fixed keys. The album is stored as
 * Parcelable when its class implements that interface, otherwise as Serializable, and getArguments
 * throws if it is neither.
 */
package app.info.events

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed
import pl.pomponik.plotki.obsalix.news.R

data class ActionNewsPhotoGalleryFragmentToNewsPhotoGalleryFragment(
    val title: String,
    val dateLabel: String,
    val photoAlbum: AAlbumPhotoEmbed
) : NavDirections {

    override fun getActionId(): Int = R.id.action_newsPhotoGalleryFragment_to_newsPhotoGalleryFragment

    override fun getArguments(): Bundle = Bundle().apply {
        putString("title", title)
        putString("dateLabel", dateLabel)
        // Parcelable is checked first, so an album type implementing both interfaces is always
        // stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(AAlbumPhotoEmbed::class.java)) {
            putParcelable("photoAlbum", photoAlbum as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(AAlbumPhotoEmbed::class.java)) {
            putSerializable("photoAlbum", photoAlbum as Serializable)
        } else {
            throw UnsupportedOperationException(AAlbumPhotoEmbed::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
    }
}
