package pl.obsalix.news.backend.api.pojo.news.content

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * All three elements are required, so parsing fails when any is absent.
 */
@Root
data class ANewsSource(
  @Element(name = "signature")
  val signature: String,
  @Element(name = "url")
  val url: String,
  @Element(name = "attachmentId")
  val attachmentId: String
)
