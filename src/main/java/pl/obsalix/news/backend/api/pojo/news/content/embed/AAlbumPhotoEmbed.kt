/*
 * Models a parcelable photo album embed read from XML. processAndValidate filters out invalid
 * photos in place, so photos and count reflect only the survivors after it runs.
 */
package pl.obsalix.news.backend.api.pojo.news.content.embed

import android.os.Parcelable
import androidx.annotation.Keep
import app.content.embed.BaseEmbed
import app.util.requiredCollectionError
import kotlinx.android.parcel.Parcelize
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import timber.log.Timber

@Keep
@Parcelize
data class AAlbumPhotoEmbed(

  @field:Element(name = "title", required = false) @param:Element(name = "title")
  private val rawTitle: String? = null,

  @field:ElementList(name = "photos", required = false) @param:ElementList(name = "photos")
  private var rawPhotos: List<APhotoEmbed>? = null
) : BaseEmbed(), Parcelable {

  val photos get() = rawPhotos.orEmpty()
  val count get() = photos.size

  val title get() = rawTitle.orEmpty()

  override fun processAndValidate(): String? {
    // Keeps only the photos that pass their own validation
    val validPhotos = mutableListOf<APhotoEmbed>().apply {
      rawPhotos.orEmpty()
        .forEach { photo ->
          photo.processAndValidate()
            ?.let { reason -> Timber.e("APhotoEmbed is not valid, reason [$reason]") }
            ?.let { return@forEach }

          add(photo)
        }
    }

    // Replaces the parsed list, so three photos with one invalid leave two; the error check sees
    // only the filtered list.
    rawPhotos = validPhotos
    return requiredCollectionError(rawPhotos, "photos")
  }
}
