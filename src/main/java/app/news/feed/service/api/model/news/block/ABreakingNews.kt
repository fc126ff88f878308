/*
 * Deserialized breaking-news block; validation checks only that the news entry is present, and the
 * colour is never exposed.
 */
package app.news.feed.service.api.model.news.block

import app.feed.service.Validatable
import com.google.gson.annotations.SerializedName
import app.util.requiredObjectError
import pl.obsalix.news.backend.api.pojo.news.list.AListNewsEntry

data class ABreakingNews(
  @SerializedName(value = "news")
  private val rawNews: AListNewsEntry?,
  @SerializedName(value = "blockColor")
  private val rawBlockColor: String?
) : Validatable {
  /**
   * Throws if rawNews is null, so read it only after validation passes.
   */
  val news: AListNewsEntry
    get() = rawNews!!

  override fun processAndValidate(): String? = requiredObjectError(rawNews, "news")

  private constructor() : this(null, null)
}
