/*
 * Holds the video embed that WebVideoEmbedItem reads when binding.
 */
package app.article.embed.item

import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed

data class WebVideoData(
    val embed: AVideoEmbed
)
