/*
 * Shows a quiz embed from a layout and reports taps on its button. The view holds an embed and a
 * listener, and each click wraps the stored embed in a QuizEmbedClickEvent and hands it to that
 * listener.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.view.View
import pl.obsalix.news.ObsalixNewsApplication
import app.content.embed.AQuizEmbed as QuizEmbed
import app.info.events.ValueListener
import app.news.content.embed.QuizEmbedClickEvent
import pl.pomponik.plotki.obsalix.news.R

class QuizEmbedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var data: QuizEmbed
    lateinit var eventListener: ValueListener

    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.quiz_embed_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)

        // Both data and eventListener must be assigned before the first tap, because the click
        // handler reads them only at that moment.
        findViewById<View>(R.id.button).setOnClickListener {
            eventListener.onValueChanged(QuizEmbedClickEvent(data))
        }
    }

}
