/*
 * Event carrying the playback task that was just paused.
 */
package app.audio.task

data class OnPlaybackTaskPause(
    val task: PlaybackTask
)
