/*
 * Poll embed parsed from XML. Validation checks id, questionId, title and savePollUrl in that
 * order, then keeps only the answers that validate themselves. The first failing check's message
 * is returned and later checks are skipped. totalVotes is passed through unchecked.
 */
package app.news.feed.service.api.model.news.content.embed.poll

import app.feed.service.Validatable
import app.content.embed.BaseEmbed
import app.util.requiredCollectionError
import app.util.requiredStringError
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import pl.obsalix.news.backend.api.pojo.news.content.embed.poll.APollAnswer
import timber.log.Timber

data class APollEmbed(
  @field:Element(name = "id", required = false) @param:Element(name = "id")
  val rawId: String?,
  @field:Element(name = "questionId", required = false) @param:Element(name = "questionId")
  val rawQuestionId: String?,
  @field:Element(name = "title", required = false) @param:Element(name = "title")
  val rawTitle: String?,
  @field:Element(name = "savePollUrl", required = false) @param:Element(name = "savePollUrl")
  val rawSaveUrl: String?,
  @field:Element(name = "totalVotes", required = false) @param:Element(name = "totalVotes")
  val rawVotes: Int?,
  @field:ElementList(name = "answers", required = false) @param:ElementList(name = "answers")
  val rawAnswers: List<APollAnswer>?
) : BaseEmbed(), Validatable {
  val pollId: String?
    get() = rawId
  val question: String?
    get() = rawTitle
  val totalVotes: Int?
    get() = rawVotes


  // Answers that passed their own validation; filled by processAndValidate
  @Transient
  lateinit var answers: List<APollAnswer>
    /**
     * Reading answers before the string checks have all passed throws, because a failed id,
     * questionId, title or savePollUrl check returns before answers is assigned.
     */
    private set
  fun answers(): List<APollAnswer> = answers

  override fun processAndValidate(): String? =
    requiredStringError(rawId, "id") ?: requiredStringError(rawQuestionId, "questionId")
    ?: requiredStringError(rawTitle, "title") ?: requiredStringError(rawSaveUrl, "savePollUrl") ?: run {
      // Reached only when all four strings pass. Invalid answers are logged at error level and
      // dropped; for example, two valid out of three leaves two answers and passes, while zero
      // valid returns the answers error.
      val validAnswers = ArrayList<APollAnswer>()
      rawAnswers?.forEach { answer ->
        val reason = answer.processAndValidate()
        if (reason != null) {
          Timber.e("APollAnswer is not valid, reason [$reason]")
        } else {
          validAnswers.add(answer)
        }
      }
      answers = validAnswers
      requiredCollectionError(answers, "answers")
    }

  private constructor() : this(null, null, null, null, null, null)
}
