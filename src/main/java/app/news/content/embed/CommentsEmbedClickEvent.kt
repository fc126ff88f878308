/*
 * A data class that hands the news comments to ValueHolder as the held value.
 */
package app.news.content.embed

import app.info.events.ValueHolder
import pl.obsalix.news.backend.api.pojo.news.content.ANewsComments

data class CommentsEmbedClickEvent(val embed: ANewsComments): ValueHolder<ANewsComments>(embed)
