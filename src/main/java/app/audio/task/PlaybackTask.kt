/*
 * Base for audio playback tasks. It keeps a set of usage holders and releases itself once that set
 * empties. play and pause post events on the default EventBus, and subclasses call them after
 * doing their own work.
 */
package app.audio.task

import org.greenrobot.eventbus.EventBus
import timber.log.Timber

abstract class PlaybackTask(
    usage: Any?
) {
    val usages = mutableSetOf<Any>()

    abstract val title: String

    abstract val taskId: String

    init {
        usage?.let(::addUsage)
    }

    fun addUsage(usage: Any) {
        usages.add(usage)
    }

    /**
     * Release runs after any removal that leaves the set empty, even when the removed usage was
     * never in it.
     */
    fun removeUsage(usage: Any) {
        usages.remove(usage)
        if (usages.isEmpty()) {
            release()
        }
    }

    open fun play() {
        EventBus.getDefault().post(OnPlaybackTaskPlay(task = this))
    }

    open fun pause() {
        EventBus.getDefault().post(OnPlaybackTaskPause(task = this))
    }

    open fun release() {
        Timber.d("release $taskId")
    }
}
