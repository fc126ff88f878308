/*
 * Social embed parsed from XML that exposes its type and object URL as non-null once validation
 * has passed.
 */
package app.news.feed.service.api.model.news.content.embed.social

import app.feed.service.Validatable
import app.content.embed.BaseEmbed
import app.util.requiredObjectError
import app.util.requiredStringError
import org.simpleframework.xml.Element
import pl.obsalix.news.backend.api.pojo.news.content.embed.social.SocialType

data class ASocialEmbed(
  @field:Element(name = "type", required = false) @param:Element(name = "type") private val rawType: SocialType?,
  @field:Element(name = "objectUrl", required = false) @param:Element(name = "objectUrl") private val rawUrl: String?
) : BaseEmbed(), Validatable {
  val objectUrl: String
    get() = rawUrl!!

  val type: SocialType
    get() = rawType!!

  /**
   * Checks type first and stops at its error; the non-null getters throw if read while their raw
   * value is null.
   */
  override fun processAndValidate(): String? =
    requiredObjectError(rawType, "type") ?: requiredStringError(rawUrl, "objectUrl")

  private constructor() : this(null, null)
}
