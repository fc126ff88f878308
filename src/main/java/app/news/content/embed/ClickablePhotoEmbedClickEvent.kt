/*
 * A data class that passes its photo embed to ValueHolder as the held value.
 */
package app.news.content.embed

import app.info.events.ValueHolder
import pl.obsalix.news.backend.api.pojo.news.content.embed.APhotoEmbed

data class ClickablePhotoEmbedClickEvent(val embed: APhotoEmbed): ValueHolder<APhotoEmbed>(embed)
