/*
 * Audio kinds of a news item: Gson matches them on their serialized names, and XML goes through
 * AudioTypeConverter with UNKNOWN as default.
 */
package pl.obsalix.news.backend.api.pojo.news

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

@Root
@Convert(AudioTypeConverter::class)
@Keep
enum class AudioType {
    @SerializedName("interiaattachment")
    OBSALIX_ATTACHMENT,
    @SerializedName("livestream")
    LIVE_STREAM,
    @SerializedName("unknown")
    UNKNOWN
}
