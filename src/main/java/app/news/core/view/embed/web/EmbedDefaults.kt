package app.news.core.view.embed.web

import android.view.View
import app.news.client.ui.component.video.VideoEmbedContract
import kotlin.reflect.KProperty1

/**
 * Settings shared by the social embeds.
 */
object EmbedDefaults {

    /**
     * The view a social embed shows full screen when its player asks for it: the embed's own web
     * view (getVideoView()). Read-only, so the chrome client keeps the page's custom view out of
     * the embed view.
     */
    val chromeClientOptions: KProperty1<VideoEmbedContract, View?> = VideoEmbedContract::fullScreenView
}

/**
 * The view that goes full screen for a video embed.
 */
val VideoEmbedContract.fullScreenView: View?
    get() = getVideoView()
