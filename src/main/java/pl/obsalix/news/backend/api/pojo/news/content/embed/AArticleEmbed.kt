/*
 * Represents a linked article embed whose fields are all optional when parsed; processAndValidate
 * reports the first missing required one.
 */
package pl.obsalix.news.backend.api.pojo.news.content.embed

import app.content.embed.BaseEmbed
import app.util.requiredObjectError
import app.util.requiredStringError
import app.feed.service.Validatable
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import pl.obsalix.news.backend.api.pojo.news.NewsContentType

@Root(name = "article")
data class AArticleEmbed(

  @field:Element(name = "category", required = false) @param:Element(name = "category")
  private val rawContentType: NewsContentType? = null,

  @field:Element(name = "title", required = false) @param:Element(name = "title")
  val title: String? = null,

  @field:Element(name = "attachmentId", required = false) @param:Element(name = "attachmentId")
  private val rawAttachmentId: String? = null,

  @field:Element(name = "linkDesktop", required = false) @param:Element(name = "linkDesktop")
  private val rawLinkDesktop: String? = null
) : BaseEmbed(), Validatable {

  /**
   * These getters throw when the raw value is null, so read them only after processAndValidate
   * returned null.
   */
  val attachmentId get() = rawAttachmentId!!
  val contentType get() = rawContentType!!
  val linkDesktop get() = rawLinkDesktop!!

  override fun processAndValidate(): String? {
    // Checks run in the order category, attachmentId, linkDesktop and stop at the first message;
    // title is never checked.
    return requiredObjectError(rawContentType, "category")
      ?: requiredStringError(rawAttachmentId, "attachmentId")
      ?: requiredStringError(rawLinkDesktop, "linkDesktop")
  }
}
