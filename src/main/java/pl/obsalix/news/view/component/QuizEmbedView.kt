package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.f
import kotlinx.android.synthetic.main.quiz_embed_view.view.*
import pl.obsalix.news.ObsalixNewsApplication
import app.content.embed.QuizEmbed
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
        f.a.a(this, ObsalixNewsApplication.newsContentSecondPadding)

        button.setOnClickListener {
            eventListener.onValueChange(QuizEmbedClickEvent(data))
        }
    }

}
