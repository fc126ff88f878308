/*
 * Ordered-list embed parsed from XML, whose inline items are reduced to their texts.
 */
package app.news.feed.service.api.model.news.content.embed.list

import app.content.embed.BaseEmbed
import app.util.requiredCollectionError
import org.simpleframework.xml.ElementList
import pl.obsalix.news.backend.api.pojo.news.content.embed.list.AUlOlListItem

data class AOlEmbed(
  @field:ElementList(inline = true, required = false) @param:ElementList(inline = true)
  private val rawItems: List<AUlOlListItem>?
) : BaseEmbed() {
  /**
   * Recomputed on each read; items without text are skipped and a missing list becomes empty,
   * which validation then reports under li.
   */
  val texts: List<String>
    get() = rawItems?.mapNotNull { it.text } ?: emptyList()

  override fun processAndValidate() = requiredCollectionError(texts, "li")
  private constructor() : this(null)
}
