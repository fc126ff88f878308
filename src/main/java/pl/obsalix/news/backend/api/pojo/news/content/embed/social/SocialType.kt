/*
 * Lists the social networks an embed may name, readable from JSON through the Gson names and from
 * XML through SocialTypeConverter.
 */
package pl.obsalix.news.backend.api.pojo.news.content.embed.social

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

@Root
@Convert(SocialTypeConverter::class)
@Keep
enum class SocialType {
    @SerializedName("facebook") FACEBOOK,
    @SerializedName("instagram") INSTAGRAM,
    @SerializedName("twitter") TWITTER,
    /**
     * An empty JSON name maps to UNKNOWN.
     */
    @SerializedName("") UNKNOWN
}
