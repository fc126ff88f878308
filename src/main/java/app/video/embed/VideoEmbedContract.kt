package app.video.embed

import android.view.View
import androidx.lifecycle.Lifecycle
import app.news.content.embed.LifecycleAware

/**
 * A video embed that can be moved into the full-screen container: [getVideoView] is the view that
 * is moved there. [requestFullscreenOff] (back pressed while full screen) leaves full screen
 * through [exitFullScreen]; the other hooks default to nothing for embeds with nothing to pause,
 * observe or release.
 */
interface VideoEmbedContract : LifecycleAware {
    fun getVideoView(): View

    fun pause() {}

    override fun setLifecycle(lifecycle: Lifecycle) {}

    fun destroy() {}

    fun exitFullScreen() {}

    fun requestFullscreenOff() = exitFullScreen()
}
