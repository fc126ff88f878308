/*
 * Shows a video embed inside a WebView: bind sets up the chrome client with the item's event
 * listener, loads the embed's API URL, then shows or hides a block overlay by checking the embed
 * against the stored country.
 */
package app.article.embed.item

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import app.news.content.embed.EmbedViewItem
import app.util.setupVideoChromeClient
import app.video.webVideoViewProperty
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.backend.api.pojo.news.content.embed.AVideoEmbed
import pl.obsalix.news.view.component.video.WebVideoEmbedView
import pl.pomponik.plotki.obsalix.news.R

class WebVideoEmbedItem(private val embed: AVideoEmbed) : EmbedViewItem<WebVideoEmbedView>() {

    private val data = WebVideoData(embed)

    override val fullWidth: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.item_web_video_embed_view

    override fun bind(view: WebVideoEmbedView) {
        val videoEventListener = eventListener
        // the player is always loaded over HTTPS
        val embedApiUrl = data.embed.embedApiUrl
            .replace("http://", "https://")
        val webView = view.findViewById<WebView>(ViewIds.playerView)
        webView.setupVideoChromeClient(videoEventListener, view, webVideoViewProperty)
        // The page starts loading before the country check, so a blocked video still loads beneath
        // the overlay.
        webView.loadUrl(embedApiUrl)

        val country = AppPreferences.getCountry()
        // Both branches set visibility, so the overlay state never depends on what the view showed
        // before this bind.
        if (data.embed.isBlockedInCountry(country)) {
            view.findViewById<ImageView>(ViewIds.videoBlockView).visibility = View.VISIBLE
        } else {
            view.findViewById<ImageView>(ViewIds.videoBlockView).visibility = View.GONE
        }
    }
}
