/*
 * Receives the notification buttons' broadcasts and maps each action to AudioPlayerService. Close
 * pauses, then unloads and stops the service. Pause and play are forwarded directly. A null action
 * is ignored and an unknown one is only logged.
 */
package pl.obsalix.news.audioplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import timber.log.Timber

class AudioPlayerBroadcastReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent?) {
		Timber.i("onReceive $intent")
		when (intent?.action) {
			null -> {
			}
			"pl.obsalix.news.audioplayer.AudioPlayerBroadcastReceiver_CLOSE" -> {
				AudioPlayerService.pause()
				AudioPlayerService.unloadTask(true)
			}
			"pl.obsalix.news.audioplayer.AudioPlayerBroadcastReceiver_PAUSE" -> AudioPlayerService.pause()
			"pl.obsalix.news.audioplayer.AudioPlayerBroadcastReceiver_PLAY" -> AudioPlayerService.play()
			else -> {
				Timber.w("Unknown action ${intent?.action}")
			}
		}
	}
}
