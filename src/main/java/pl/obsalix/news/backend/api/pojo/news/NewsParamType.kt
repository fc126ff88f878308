package pl.obsalix.news.backend.api.pojo.news

import androidx.annotation.Keep
import e.f.g.a0.b
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

@Root
@Convert(NewsParamsTypeConverter::class)
@Keep
enum class NewsParamType {
    @b("Trwa")
    IN_PROGRESS ,
    @b("Na żywo")
    LIVE,
    @b("Pilne")
    URGENT,
    @b("")
    UNKNOWN
}
