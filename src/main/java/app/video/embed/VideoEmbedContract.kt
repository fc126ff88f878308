package app.video.embed

import android.view.View
import androidx.lifecycle.Lifecycle

/**
 * A video embed that can be moved into the full-screen container: [getVideoView] is the view that
 * is moved; the other hooks default to nothing for embeds with nothing to pause or release.
 */
interface VideoEmbedContract {
    fun getVideoView(): View

    fun pause() {}

    fun setLifecycle(lifecycle: Lifecycle) {}

    fun destroy() {}
}
