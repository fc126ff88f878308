/*
 * A data class that holds AContestEmbed, imported under the alias ContestEmbed, as its ValueHolder
 * value.
 */
package app.news.content.embed

import app.content.embed.AContestEmbed as ContestEmbed
import app.info.events.ValueHolder

data class ContestEmbedClickEvent(val embed: ContestEmbed): ValueHolder<ContestEmbed>(embed)
