package pl.obsalix.news.backend.api.pojo.news.content

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root
data class ANewsComments(

  @Element(name = "count", required = false)
  val count: Int?,

  @Element(name = "urlShow", required = false)
  val urlShow: String?
) {

  /**
   * Comments count as enabled only when urlShow is non-blank; count plays no part.
   */
  val isEnabled = !urlShow.isNullOrBlank()
}
