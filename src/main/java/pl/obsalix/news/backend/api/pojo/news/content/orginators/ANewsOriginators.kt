/*
 * Wraps a list of originators read from XML.
 */
package pl.obsalix.news.backend.api.pojo.news.content.orginators

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root
data class ANewsOriginators(
    @field:ElementList(inline = true, required = false) @param:ElementList(inline = true, required = false)
    val originators: List<ANewsOriginator>?
)
