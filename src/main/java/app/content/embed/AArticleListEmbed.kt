/*
 * Reads an optional articles list from XML and narrows it to the entries that pass their own
 * processAndValidate, warning about every rejected one. Reading articles before that call has run
 * throws, because it is lateinit.
 */
package app.content.embed

import app.feed.service.Validatable
import app.util.requiredCollectionError
import timber.log.Timber
import org.simpleframework.xml.ElementList
import pl.obsalix.news.backend.api.pojo.news.content.embed.AArticleEmbed

data class AArticleListEmbed(
    @field:ElementList(name = "articles", required = false)
    @param:ElementList(name = "articles")
    val rawArticles: List<AArticleEmbed>?
) : BaseEmbed(), Validatable {

    // Only the articles that passed validation
    @Transient
    lateinit var articles: List<AArticleEmbed>

    override fun processAndValidate(): String? {
        val validArticles = mutableListOf<AArticleEmbed>()
        rawArticles?.forEach { articleEmbed ->
            val error = articleEmbed.processAndValidate()
            if (error == null) {
                validArticles.add(articleEmbed)
            } else {
                Timber.w("AArticleEmbed is not valid, reason [$error]")
            }
        }
        articles = validArticles
        // The helper judges only the kept articles, so a list whose entries all fail reaches it as
        // the same empty list as an absent one.
        return requiredCollectionError(articles, "articles")
    }

    constructor() : this(null)
}
