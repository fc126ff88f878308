/*
 * Binds an XML "photo" element to an embed whose only required value is attachmentId, and lets it
 * travel through an Android Parcel. The text getters turn missing values into empty strings, while
 * attachmentId is unwrapped with !!, so it should be read only after processAndValidate has
 * passed. Parcelling writes and reads the raw nullable fields in one fixed order.
 */
package pl.obsalix.news.backend.api.pojo.news.content.embed

import android.os.Parcel
import android.os.Parcelable
import app.content.embed.BaseEmbed
import app.util.requiredStringError
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "photo")
data class APhotoEmbed constructor(
        @param:Element(name = "title") @field:Element(name = "title", required = false) private val titleRaw: String? = null,

        @param:Element(name = "description") @field:Element(name = "description", required = false) private val descriptionRaw: String? = null,

        @param:Element(name = "author") @field:Element(name = "author", required = false) private val authorRaw: String? = null,

        @param:Element(name = "source") @field:Element(name = "source", required = false) private val rawSource: String? = null,

        @param:Element(name = "sourceOrigin") @field:Element(name = "sourceOrigin", required = false) val sourceOrigin: String? = null,

        @param:Element(name = "attachmentId") @field:Element(name = "attachmentId", required = false) private val rawAttachmentId: String? = null,

        @param:Element(name = "linkUrl") @field:Element(name = "linkUrl", required = false) val linkUrl: String? = null
) : BaseEmbed(), Parcelable {
    override fun processAndValidate(
    ): String? = requiredStringError(rawAttachmentId, "attachmentId")

    val title get() = titleRaw ?: ""

    val description get() = descriptionRaw ?: ""

    val attachmentId get() = rawAttachmentId!!

    val author get() = authorRaw ?: ""

    val source get() = rawSource ?: ""

    override fun describeContents(): Int = 0

    /**
     * Raw fields are written rather than the getters so nulls survive the round trip: a photo
     * without an author parcels null, reads back null, and author still returns "".
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(titleRaw)
        parcel.writeString(descriptionRaw)
        parcel.writeString(authorRaw)
        parcel.writeString(rawSource)
        parcel.writeString(sourceOrigin)
        parcel.writeString(rawAttachmentId)
        parcel.writeString(linkUrl)
    }

    companion object CREATOR : Parcelable.Creator<APhotoEmbed> {
        /**
         * Reads the seven strings by position in the order writeToParcel wrote them, so any new or
         * reordered field must change both places together.
         */
        override fun createFromParcel(parcel: Parcel): APhotoEmbed = APhotoEmbed(parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<APhotoEmbed?> = arrayOfNulls(size)
    }

}
