package pl.obsalix.news.backend.api.pojo.news

import androidx.annotation.Keep
import e.f.g.a0.b
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

/**
 * Simple XML parses this through AttachmentTypeConverter, which is also given UNKNOWN.
 */
@Root
@Convert(AttachmentTypeConverter::class)
@Keep
enum class AttachmentType {
    @b("interiaattachment")
    OBSALIX_ATTACHMENT,
    @b("youtube")
    YOUTUBE,
    @b("xlink")
    XLINK,
    @b("dailymotion")
    DAILYMOTION,
    @b("unknown")
    UNKNOWN
}
