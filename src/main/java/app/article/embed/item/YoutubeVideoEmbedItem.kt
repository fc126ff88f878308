/*
 * Shows a YouTube embed: bind gives YoutubeVideoEmbedView the item's event listener and the embed,
 * starts the video if the view already has a player, and toggles the block overlay by the stored
 * country.
 */
package app.article.embed.item

import android.view.View
import android.widget.ImageView
import app.news.content.embed.EmbedViewItem
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed
import pl.obsalix.news.view.component.video.YoutubeVideoEmbedView
import pl.pomponik.plotki.obsalix.news.R

class YoutubeVideoEmbedItem(private val embed: AVideoEmbed) : EmbedViewItem<YoutubeVideoEmbedView>() {

    override val fullWidth: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.item_youtube_video_embed_view

    override fun bind(view: YoutubeVideoEmbedView) {
        val videoEventListener = eventListener
        view.eventListener = videoEventListener
        view.videoEmbed = embed
        // When youTubePlayer is still null nothing is loaded here; otherwise loadVideo starts
        // attachmentId from second 0.
        view.youTubePlayer?.run {
            loadVideo(embed.attachmentId, 0f)
        }
        val country = AppPreferences.getCountry()
        // The overlay is shown for blocked countries and explicitly hidden otherwise.
        if (embed.isBlockedInCountry(country)) {
            view.findViewById<ImageView>(ViewIds.videoBlockView).visibility = View.VISIBLE
        } else {
            view.findViewById<ImageView>(ViewIds.videoBlockView).visibility = View.GONE
        }
    }
}
