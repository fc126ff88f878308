package app.view.video

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import com.gemius.sdk.stream.Player
import pl.obsalix.news.view.component.video.ObsalixVideoEmbedView

/**
 * Watches the system settings and reports a change of the music stream volume to the video's
 * audience measurement; other settings changes are ignored.
 */
class VolumeChangeObserver(
    private val view: ObsalixVideoEmbedView,
    handler: Handler
) : ContentObserver(handler) {

    private var lastVolume = currentVolume()

    override fun onChange(selfChange: Boolean) {
        val volume = currentVolume()
        if (volume != lastVolume) {
            lastVolume = volume
            view.sendProgramEvent(Player.EventType.CHANGE_VOL)
        }
    }

    private fun currentVolume(): Int =
        (view.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .getStreamVolume(AudioManager.STREAM_MUSIC)
}
