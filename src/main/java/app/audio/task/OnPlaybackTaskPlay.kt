/*
 * Event carrying the playback task that has just started playing.
 */
package app.audio.task

data class OnPlaybackTaskPlay(
    val task: PlaybackTask
)
