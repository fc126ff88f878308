/*
 * Binds a video embed into an ObsalixVideoEmbedView and loads its file into the view's player.
 * bind sets the data and listener, shows or hides a blocking overlay based on the country from
 * AppPreferences, and shows a caption only when a title or source exists. It then builds a
 * progressive media source from an attachment URL and prepares the player. useViewExclusively is
 * always true through the constant sticky field.
 */
package app.article.embed.item

import timber.log.Timber
import android.net.Uri
import android.view.View
import android.widget.ImageView
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.news.content.embed.EmbedViewItem
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import app.util.getAttachmentMediaUrl
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed
import pl.obsalix.news.view.component.PhotoDescriptionView
import pl.obsalix.news.view.component.video.ObsalixVideoEmbedView
import pl.pomponik.plotki.obsalix.news.R

class ObsalixVideoEmbedItem(val embed: AVideoEmbed) : EmbedViewItem<View>() {

    val sticky: Boolean = true

    override val layoutRes: Int = R.layout.item_obsalix_video_embed_view

    override fun bind(view: View) {
        view as ObsalixVideoEmbedView
        // The local copy makes the apply block assign this item's listener instead of the view's
        // same-named property.
        val eventListener = eventListener
        view.apply {
            data = embed
            this.eventListener = eventListener
        }

        // The overlay is set on every bind in both directions, so a recycled view shown for an
        // allowed country hides the overlay again.
        if (embed.isBlockedInCountry(AppPreferences.getCountry())) {
            view.findViewById<ImageView>(ViewIds.videoBlockView).visibility = View.VISIBLE
        } else {
            view.findViewById<ImageView>(ViewIds.videoBlockView).visibility = View.GONE
        }

        // podpis pod zdjęciem
        view.findViewById<PhotoDescriptionView>(ViewIds.description).apply {
            // The caption stays visible if either title or source has text; setTitleAndSource still
            // receives both, either possibly null.
            visibility = if (!embed.title.isNullOrBlank() || !embed.source.isNullOrBlank()) View.VISIBLE
            else View.GONE
        }.setTitleAndSource(embed.title, embed.source)

        // załaduj wideo
        view.player.run {
            // A null or blank extension falls back to mp4.
            val attachmentExt = if (embed.attachmentExt.isNullOrBlank()) "mp4" else embed.attachmentExt
            // The URL is built from the media base URL, the attachment id, a fixed V1 suffix and
            // the extension. For example, id 42 with no extension gives base plus "42-V1.mp4".
            val url = view.resources
                .getAttachmentMediaUrl() + embed.attachmentId + "-" + "V1" + "." +
                attachmentExt
            Timber.d("Load $url")
            val videoSource = ProgressiveMediaSource.Factory(
                DefaultDataSourceFactory(view.context, view.context.getString(R.string.mediaPlayersUserAgent)),
                DefaultExtractorsFactory()
            ).createMediaSource(Uri.parse(url))

            // Both flags are false, so ExoPlayer keeps its current position and state rather than
            // resetting them. The seekTo that follows then moves playback to 5000 ms.
            prepare(videoSource, false, false)
            seekTo(5000)
        }
    }

    override val useViewExclusively: Boolean get() {
        return sticky
    }

    fun getViewType(): Int {
        return layoutRes
    }
}
