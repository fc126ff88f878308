/*
 * Holds one originator's forename and surname read from an XML originator element.
 */
package pl.obsalix.news.backend.api.pojo.news.content.orginators

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "originator")
data class ANewsOriginator(
    @field:Element(name = "foreName") @param:Element(name = "foreName") val forename: String,
    @field:Element(name = "name") @param:Element(name = "name") val surname: String
)
