/*
 * Holds a news item's comment count and link, both optional in the XML.
 */
package pl.obsalix.news.backend.api.pojo.news.content

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root
data class ANewsComments(

  @field:Element(name = "count", required = false) @param:Element(name = "count")
  val count: Int?,

  @field:Element(name = "urlShow", required = false) @param:Element(name = "urlShow")
  val urlShow: String?
) {

  /**
   * Comments are enabled only when a non-blank link exists; the count is not consulted.
   */
  val isEnabled = !urlShow.isNullOrBlank()
}
