package pl.obsalix.news.backend.api.pojo.news

import androidx.annotation.Keep
import e.f.g.a0.b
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
    @b("news")
    NEWS,
    @b("liveNews")
    LIVE_NEWS,
    @b("imggallery")
    IMG_GALLERY,
    @b("vidgallery")
    VIDEO_GALLERY,
    @b("")
    UNKNOWN
}
