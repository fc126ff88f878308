/*
 * Holds country lists read as comma-separated strings; it keeps BaseEmbed's check, which returns
 * null.
 */
package app.content.embed

import org.simpleframework.xml.Element

data class GeoBlock(
    @field:Element(name = "countryBlackList", required = false)
    @param:Element(name = "countryBlackList")
    val rawCountryBlackList: String?,
    @field:Element(name = "countryWhiteList", required = false)
    @param:Element(name = "countryWhiteList")
    val rawCountryWhiteList: String?
): BaseEmbed() {

    val whiteList: List<String>
        get() = rawCountryWhiteList?.split(",") ?: listOf()

    constructor(): this(null, null)
}
