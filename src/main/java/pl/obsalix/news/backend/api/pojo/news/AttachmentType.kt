/*
 * Attachment kinds of a news item: Gson matches them on their serialized names, and XML parsing
 * goes through AttachmentTypeConverter, which receives UNKNOWN as its default.
 */
package pl.obsalix.news.backend.api.pojo.news

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

@Root
@Convert(AttachmentTypeConverter::class)
@Keep
enum class AttachmentType {
    @SerializedName("interiaattachment")
    OBSALIX_ATTACHMENT,
    @SerializedName("youtube")
    YOUTUBE,
    @SerializedName("xlink")
    XLINK,
    @SerializedName("dailymotion")
    DAILYMOTION,
    @SerializedName("unknown")
    UNKNOWN
}
