package pl.obsalix.news.backend.api.pojo.channel

import androidx.annotation.Keep
import e.f.g.a0.b

@Keep
enum class CategoryViewType {
    @b("listBig")
    LIST_BIG,
    @b("tileBig")
    TILE_BIG,
    @b("listSmall")
    LIST_SMALL,
    @b("tileSmall")
    TILE_SMALL;
}
