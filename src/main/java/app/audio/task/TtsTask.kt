/*
 * Speaks a list of sentences through a text-to-speech engine as a playback task, resuming from the
 * sentence last reported as started. Construction adds the task to the engine's task list, and
 * release removes it. play installs an utterance listener whose callbacks move to the main thread
 * to track currentIndex and detect the end, then queues the remaining sentences. pause stops
 * speech and drops the listener.
 */
package app.audio.task

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener

import app.logging2.ErrorLogger
import app.news.client.media.speech.TextToSpeechData
import app.info.news.util.tts.TextToSpeechHelper as TtsEngine
import app.util.scheduleOnMainThread

import pl.obsalix.news.audioplayer.AudioPlayerService

class TtsTask(
    val tts: TtsEngine,
    val ttsData: TextToSpeechData,
    usage: Any
) : PlaybackTask(usage) {

    override val taskId = ttsData.id

    override val title = ttsData.title

    init {
        tts.tasks.add(this)
    }

    override fun play() {
        // textToSpeech must be non-null here, otherwise the !! throws.
        tts.textToSpeech!!.run {
            setOnUtteranceProgressListener(
                object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String?) {
                        scheduleOnMainThread {
                            // Utterance ids are sentence indexes written as strings, so a later
                            // pause and play resumes at the sentence that was being spoken.
                            ttsData.currentIndex = utteranceId!!.toInt()
                        }
                    }

                    override fun onDone(utteranceId: String?) {
                        scheduleOnMainThread {
                            // Only the last sentence finishing ends playback. currentIndex then
                            // returns to 0, so the next play starts over.
                            if (ttsData.currentIndex == ttsData.sentences.lastIndex) {
                                ttsData.currentIndex = 0
                                AudioPlayerService.onPlaybackEnded()
                                AudioPlayerService.hideWithDelay(true)
                            }
                        }
                    }

                    override fun onError(utteranceId: String?) {
                        scheduleOnMainThread {
                            ErrorLogger.DEFAULT.report(Exception("OnError"))
                        }
                    }

                    override fun onError(utteranceId: String?, errorCode: Int) {
                        scheduleOnMainThread {
                            ErrorLogger.DEFAULT.report(Exception("OnError $errorCode"))
                        }
                    }
                }
            )
            // the first spoken sentence flushes the queue, the rest are appended
            var queueMode = TextToSpeech.QUEUE_FLUSH
            // Example: with five sentences and currentIndex 2, indexes 2, 3 and 4 are queued with
            // ids "2", "3" and "4", and the first of them flushes the queue.
            ttsData.sentences.forEachIndexed { i, it ->
                if (i >= ttsData.currentIndex) {
                    speak(
                        it,
                        queueMode,
                        null,
                        i.toString()
                    )
                    queueMode = TextToSpeech.QUEUE_ADD
                }
            }
        }
        super.play()
    }

    override fun pause() {
        tts.textToSpeech!!.run {
            stop()
            // Clearing the listener after stop means later callbacks leave currentIndex and the
            // end check alone.
            setOnUtteranceProgressListener(null)
        }
        super.pause()
    }

    override fun release() {
        tts.removeTask(this)
        super.release()
    }
}
