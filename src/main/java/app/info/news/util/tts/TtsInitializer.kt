package app.info.news.util.tts

import android.speech.tts.TextToSpeech
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe

/**
 * Starts the helper's speech engine: completes once the engine is ready (it is then the helper's
 * textToSpeech), fails if it cannot start. An engine already started completes at once.
 */
class TtsInitializer(private val helper: TextToSpeechHelper) : CompletableOnSubscribe {

    override fun subscribe(emitter: CompletableEmitter) {
        if (helper.textToSpeech != null) {
            emitter.onComplete()
            return
        }
        var engine: TextToSpeech? = null
        engine = TextToSpeech(helper.context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                helper.textToSpeech = engine
                emitter.onComplete()
            } else {
                engine?.shutdown()
                emitter.tryOnError(IllegalStateException("TextToSpeech init failed, status $status"))
            }
        }
    }
}
