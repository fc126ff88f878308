/*
 * A data class that passes its article embed to ValueHolder as the held value.
 */
package app.news.content.embed

import app.info.events.ValueHolder
import pl.obsalix.news.backend.api.pojo.news.content.embed.AArticleEmbed

data class ArticleEmbedClickEvent(val embed: AArticleEmbed) : ValueHolder<AArticleEmbed>(embed)
