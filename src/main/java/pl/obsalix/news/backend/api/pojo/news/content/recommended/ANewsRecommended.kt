/*
 * Wraps the recommended news entries read from XML.
 */
package pl.obsalix.news.backend.api.pojo.news.content.recommended

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root
data class ANewsRecommended(
    @field:ElementList(inline = true, required = false) @param:ElementList(inline = true, required = false)
    val recommended: List<ARecommendedNewsEntry>?
)
