/*
 * Status labels a news item may carry, matched by Gson on their Polish names; UNKNOWN has an empty
 * name, and XML parsing uses NewsParamsTypeConverter.
 */
package pl.obsalix.news.backend.api.pojo.news

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

@Root
@Convert(NewsParamsTypeConverter::class)
@Keep
enum class NewsParamType {
    @SerializedName("Trwa")
    IN_PROGRESS ,
    @SerializedName("Na żywo")
    LIVE,
    @SerializedName("Pilne")
    URGENT,
    @SerializedName("")
    UNKNOWN
}
