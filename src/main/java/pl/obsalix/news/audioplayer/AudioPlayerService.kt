/*
 * Keeps one loaded and one playing PlaybackTask in companion state and runs a foreground service
 * with a media notification while a task is loaded. loadTask swaps out an earlier task and starts
 * the service on the first load. play, pause and onPlaybackEnded move the task between playing and
 * stopped and redraw the notification. unloadTask releases the task and can stop the service.
 * appCtx must be set before any of these run, since every notification and service intent uses it.
 */
package pl.obsalix.news.audioplayer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import app.audio.task.PlaybackTask
import timber.log.Timber
import pl.pomponik.plotki.obsalix.news.R

class AudioPlayerService : Service() {

	companion object {
		private const val SERVICE_ID = 7502649

		/**
		 * Set by play to the loaded task; cleared by pause and onPlaybackEnded.
		 */
		var playingTask: PlaybackTask? = null
		/**
		 * The task the notification shows. It is null when nothing is loaded, which loadTask takes
		 * as the sign to start the service.
		 */
		private var loadingTask: PlaybackTask? = null

		fun isLoadingTask(id: String) = loadingTask?.taskId == id

		private fun buildNotification(playing: Boolean): Notification {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Creating a channel that already exists is accepted by the platform, so this runs
				// on every build.
				NotificationManagerCompat.from(appCtx).createNotificationChannel(NotificationChannel(
						"audio_service",
						"Usługa Audio",
						NotificationManager.IMPORTANCE_LOW
				))
			}

			val remoteView = RemoteViews("pl.pomponik.plotki.obsalix.news", R.layout.audio_notification_view).apply {
				// Requires a loaded task. onCreate also builds the notification, which is why
				// loadTask sets loadingTask before starting the service.
				setTextViewText(R.id.notification_title, loadingTask!!.title)
				if (playing) {
					setImageViewResource(R.id.playPause, R.drawable.ic_video_pause)
					// Each button gets its own request code, so the three broadcasts stay separate
					// PendingIntents. Immutable, as Android 12 and later require one of the two flags.
					setOnClickPendingIntent(R.id.playPause, PendingIntent.getBroadcast(appCtx, 1, Intent(appCtx, AudioPlayerBroadcastReceiver::class.java).setAction("pl.obsalix.news.audioplayer.AudioPlayerBroadcastReceiver_PAUSE"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
				} else {
					setImageViewResource(R.id.playPause, R.drawable.ic_video_play)
					setOnClickPendingIntent(R.id.playPause, PendingIntent.getBroadcast(appCtx, 2, Intent(appCtx, AudioPlayerBroadcastReceiver::class.java).setAction("pl.obsalix.news.audioplayer.AudioPlayerBroadcastReceiver_PLAY"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
				}
				setOnClickPendingIntent(R.id.close, PendingIntent.getBroadcast(appCtx, 3, Intent(appCtx, AudioPlayerBroadcastReceiver::class.java).setAction("pl.obsalix.news.audioplayer.AudioPlayerBroadcastReceiver_CLOSE"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
			}

			return NotificationCompat.Builder(appCtx, "audio_service").apply {
				setSmallIcon(R.mipmap.notification)
				setStyle(MediaStyle())
				setCustomContentView(remoteView)
			}.build()
		}

		lateinit var appCtx: Context
		fun updateNotification(playing: Boolean) {
			NotificationManagerCompat.from(appCtx).notify(SERVICE_ID, buildNotification(playing))
		}

		fun loadTask(task: PlaybackTask) {
			Timber.d("loadStart: tl=${task.taskId}, cp=${playingTask?.taskId}, cl=${loadingTask?.taskId}")
			// Loading the already loaded task does nothing. Loading B while A is loaded pauses A
			// and unloads it without stopping the service, then loads B. Only a load from the
			// empty state starts the service.
			if (!isLoadingTask(task.taskId)) {
				val start = loadingTask == null
				if (!start) {
					pause()
					unloadTask(false)
				}
				loadingTask = task
				// Each usage added here is removed by unloadTask when this task is released.
				task.addUsage(this)
				if (start) {
					ContextCompat.startForegroundService(appCtx, Intent(appCtx, AudioPlayerService::class.java))
				}
			}
			Timber.d("loadEnd: cp=${playingTask?.taskId}, cl=${loadingTask?.taskId}")
		}

		fun isPlayingTask(task: PlaybackTask) = playingTask?.taskId == task.taskId

		fun unloadTask(stop: Boolean) {
			Timber.d("unloadStart: cp=${playingTask?.taskId}, cl=${loadingTask?.taskId}")
			// With nothing loaded, the call does nothing, not even stopping the service.
			loadingTask?.let {
				it.removeUsage(this)
				loadingTask = null
				if (stop) {
					appCtx.stopService(Intent(appCtx, AudioPlayerService::class.java))
				}
			}
			Timber.d("unloadEnd: cp=${playingTask?.taskId}, cl=${loadingTask?.taskId}")
		}

		fun pause() {
			Timber.d("pauseStart: cp=${playingTask?.taskId}, cl=${loadingTask?.taskId}")
			// Pausing when nothing plays leaves the notification untouched.
			playingTask?.let {
				it.pause()
				playingTask = null
				updateNotification(false)
			}
			Timber.d("pauseEnd: cp=${playingTask?.taskId}, cl=${loadingTask?.taskId}")
		}

		/**
		 * Called when a task has played to its end: nothing is playing any more and the
		 * notification shows the play button again.
		 */
		fun onPlaybackEnded() {
			// The ended task is paused (cleared first, so its own end callback is not re-entered),
			// so its views (the read-to-me button) show it stopped.
			val ended = playingTask
			playingTask = null
			ended?.pause()
			// The notification is only redrawn while a task is loaded, since buildNotification
			// reads loadingTask.
			if (loadingTask != null) {
				updateNotification(false)
			}
		}

		/**
		 * Unloads the ended task after a short delay, so the finished state stays visible for a
		 * moment; a task loaded or played meanwhile is kept. With stop set the service stops too.
		 */
		fun hideWithDelay(stop: Boolean) {
			val task = loadingTask
			Handler(Looper.getMainLooper()).postDelayed({
				if (task != null && loadingTask === task && playingTask == null) {
					unloadTask(stop)
				}
			}, 1000L)
		}

		fun play() {
			Timber.d("playStart: cp=${playingTask?.taskId}, cl=${loadingTask?.taskId}")
			val task = loadingTask
			// Play always takes the loaded task; with none loaded, the non-null assertion throws.
			playingTask = task
			task!!.play()
			updateNotification(true)
			Timber.d("playEnd: cp=${playingTask?.taskId}, cl=${loadingTask?.taskId}")
		}

	}

	override fun onBind(intent: Intent?): IBinder? {
		Timber.i("Service onBind $this")
		return null
	}

	override fun onCreate() {
		Timber.i("Service onCreate $this")
		super.onCreate()
		// A service started through startForegroundService must call startForeground, so the
		// notification goes up here with the pause button.
		startForeground(SERVICE_ID, buildNotification(true))
	}

	override fun onDestroy() {
		Timber.i("Service onDestroy $this")
		super.onDestroy()
	}

	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		Timber.i("Service onStartCommand $intent $this")
		// START_NOT_STICKY: if the system kills the service, it is not recreated with a null
		// intent.
		return START_NOT_STICKY
	}
}
