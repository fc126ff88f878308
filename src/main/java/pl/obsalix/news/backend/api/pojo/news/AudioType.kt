package pl.obsalix.news.backend.api.pojo.news

import androidx.annotation.Keep
import e.f.g.a0.b
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

/**
 * Simple XML parses this through AudioTypeConverter, which is also given UNKNOWN.
 */
@Root
@Convert(AudioTypeConverter::class)
@Keep
enum class AudioType {
    @b("interiaattachment")
    OBSALIX_ATTACHMENT,
    @b("livestream")
    LIVE_STREAM,
    @b("unknown")
    UNKNOWN
}
