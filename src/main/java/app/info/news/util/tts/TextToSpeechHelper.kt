package app.info.news.util.tts

import android.content.Context
import android.speech.tts.TextToSpeech
import app.audio.task.TtsTask

/**
 * Holds the Android speech engine of a news screen and the read-to-me tasks playing on it. The
 * engine is created by TtsInitializer; textToSpeech stays null until it has started. The screens
 * that use it register as owners, and the last owner's release stops the tasks and shuts the
 * engine down.
 */
class TextToSpeechHelper(context: Context, owner: Any) {

    val context: Context = context.applicationContext

    var textToSpeech: TextToSpeech? = null
        internal set

    val tasks = mutableListOf<TtsTask>()

    private val owners = mutableSetOf(owner)

    fun addOwner(owner: Any) {
        owners += owner
    }

    fun removeTask(task: TtsTask) {
        tasks.remove(task)
    }

    fun release(owner: Any) {
        owners -= owner
        if (owners.isEmpty()) {
            tasks.toList().forEach { it.release() }
            tasks.clear()
            textToSpeech?.run {
                stop()
                shutdown()
            }
            textToSpeech = null
        }
    }
}
