/*
 * Maps a news item's source credit from XML; all three elements are required, so parsing fails if
 * any is absent.
 */
package pl.obsalix.news.backend.api.pojo.news.content

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root
data class ANewsSource(
  @field:Element(name = "signature") @param:Element(name = "signature")
  val signature: String,
  @field:Element(name = "url") @param:Element(name = "url")
  val url: String,
  @field:Element(name = "attachmentId") @param:Element(name = "attachmentId")
  val attachmentId: String
)
