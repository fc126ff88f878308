/*
 * Content types of a news item, read from the category element through NewsContentTypeConverter.
 * UNKNOWN carries an empty Gson name and is also the converter's default, so an unmatched value
 * maps onto it.
 */
package pl.obsalix.news.backend.api.pojo.news

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

/**
 * AObsalixNativeNews.category compares against IMG_GALLERY, so renaming it changes the gallery
 * label.
 */
@Root
@Convert(NewsContentTypeConverter::class)
@Keep
enum class NewsContentType {
    @SerializedName("news")
    NEWS,
    @SerializedName("liveNews")
    LIVE_NEWS,
    @SerializedName("imggallery")
    IMG_GALLERY,
    @SerializedName("vidgallery")
    VIDEO_GALLERY,
    @SerializedName("")
    UNKNOWN
}
