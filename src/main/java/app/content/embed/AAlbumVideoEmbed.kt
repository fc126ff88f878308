/*
 * Parses an XML videos list and, in processAndValidate, keeps only the entries whose own check
 * returns null, logging each rejected one. That call must run before videos is read, since reading
 * a lateinit property too early throws.
 */
package app.content.embed

import app.feed.service.Validatable
import app.util.requiredCollectionError
import timber.log.Timber
import org.simpleframework.xml.ElementList
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed

data class AAlbumVideoEmbed(
    @field:ElementList(name = "videos", required = false)
    @param:ElementList(name = "videos")
    val rawVideos: List<AVideoEmbed>?
) : BaseEmbed(), Validatable {

    // Only the videos that passed validation
    @Transient
    lateinit var videos: List<AVideoEmbed>

    override fun processAndValidate(): String? {
        val validVideos = mutableListOf<AVideoEmbed>()
        rawVideos?.forEach { videoEmbed ->
            val error = videoEmbed.processAndValidate()
            if (error == null) {
                validVideos.add(videoEmbed)
            } else {
                Timber.w("AVideoEmbed is not valid, reason [$error]")
            }
        }
        // A null rawVideos leaves this list empty; as a body property it is left out of the data
        // class's equals and toString.
        videos = validVideos
        return requiredCollectionError(videos, "videos")
    }

    constructor() : this(null)
}
