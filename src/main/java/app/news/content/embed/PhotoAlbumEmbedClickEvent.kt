/*
 * Event data class that holds a clicked album photo embed and passes it to ValueHolder.
 */
package app.news.content.embed

import app.info.events.ValueHolder
import pl.obsalix.news.backend.api.pojo.news.content.embed.AAlbumPhotoEmbed

data class PhotoAlbumEmbedClickEvent(val embed: AAlbumPhotoEmbed) : ValueHolder<AAlbumPhotoEmbed>(embed)
