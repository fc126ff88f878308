package app.news.client.ui.component.video

import android.view.View
import app.news.content.embed.LifecycleAware

/**
 * A view that plays video (or an embedded player) and can go full screen: the fragment moves
 * getVideoView() into its full-screen container and back. The content adapter hands it the
 * screen's lifecycle.
 */
interface VideoEmbedContract : LifecycleAware {

    fun getVideoView(): View

    fun pause() {}

    /**
     * Releases the player. Not Destroyable: the content adapter destroys only views it lets
     * items own, and most video items share theirs.
     */
    fun destroy() {}

    fun onDetach() {}

    /**
     * Leaves the player's own full-screen mode.
     */
    fun exitFullScreen() {}

    /**
     * Asked by the fragment (e.g. on back press) to leave full screen.
     */
    fun requestFullscreenOff() {
        exitFullScreen()
    }
}
