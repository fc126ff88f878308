/*
 * Describes one news entry of a list feed, mapped both from JSON through Gson field names and from
 * XML through Simple XML elements of the same names, and exposed through the members it overrides
 * from NewsItem. Every property is nullable with a null default, so an entry with any subset of
 * fields still builds. Deciding which fields are required is left to the validation that the list
 * response runs on each entry.
 */
package pl.obsalix.news.backend.api.pojo.news.list

import app.news.NewsItem
import com.google.gson.annotations.SerializedName
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import pl.obsalix.news.backend.api.pojo.news.NewsContentType
import pl.obsalix.news.backend.api.pojo.news.NewsParamType

@Root(name = "entry")
data class AListNewsEntry(
    @field:SerializedName("id")
    @field:Element(name = "id", required = false)
    @param:Element(name = "id")
    override val rawId: String? = null,

    @field:SerializedName("category")
    @field:Element(name = "category", required = false)
    @param:Element(name = "category")
    override val contentType: NewsContentType? = null,

    @field:SerializedName("params")
    @field:Element(name = "params", required = false)
    @param:Element(name = "params")
    override val paramType: NewsParamType? = null,

    @field:SerializedName("title")
    @field:Element(name = "title", required = false)
    @param:Element(name = "title")
    override val titleRaw: String? = null,

    @field:SerializedName("linkDesktop")
    @field:Element(name = "linkDesktop", required = false)
    @param:Element(name = "linkDesktop")
    override val rawLinkDesktop: String? = null,

    @field:SerializedName("img")
    @field:Element(name = "img", required = false)
    @param:Element(name = "img")
    override val imgSmallUrl: String? = null,

    @field:SerializedName("imgBig")
    @field:Element(name = "imgBig", required = false)
    @param:Element(name = "imgBig")
    override val imgBigUrl: String? = null,

    @field:SerializedName("service")
    @field:Element(name = "service", required = false)
    @param:Element(name = "service")
    override val service: String? = null,

    @field:SerializedName("serviceName")
    @field:Element(name = "serviceName", required = false)
    @param:Element(name = "serviceName")
    override val serviceName: String? = null,

    @field:SerializedName("dateTime")
    @field:Element(name = "dateTime", required = false)
    @param:Element(name = "dateTime")
    override val dateLabel: String? = null,

) : NewsItem()
