package app.news.feed.service.api.model.news.block

import app.news.feed.service.api.Validatable
import com.google.gson.annotations.SerializedName
import core.util.validation.Validation.requiredObjectError
import pl.obsalix.news.backend.api.pojo.news.list.AListNewsEntry

data class ABreakingNews(
  @SerializedName(value = "news")
  private val rawNews: AListNewsEntry?,
  @SerializedName(value = "blockColor")
  private val rawBlockColor: String?
) : Validatable {
  /**
   * Throws NullPointerException when rawNews is null; only rawNews is validated, and rawBlockColor
   * may stay null.
   */
  val news: AListNewsEntry
    get() = rawNews!!

  override fun processAndValidate(): String? = rawNews.requiredObjectError("news")

  private constructor() : this(null, null)
}
