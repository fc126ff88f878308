/*
 * Lists the four layouts a channel category can be drawn in, each matched by Gson on its
 * serialized name.
 */
package pl.obsalix.news.backend.api.pojo.channel

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CategoryViewType {
    @SerializedName("listBig")
    LIST_BIG,
    @SerializedName("tileBig")
    TILE_BIG,
    @SerializedName("listSmall")
    LIST_SMALL,
    @SerializedName("tileSmall")
    TILE_SMALL;
}
