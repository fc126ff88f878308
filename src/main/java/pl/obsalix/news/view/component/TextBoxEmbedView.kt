package pl.obsalix.news.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.f
import kotlinx.android.synthetic.main.text_box_embed_view.view.*
import pl.obsalix.news.ObsalixNewsApplication
import app.content.embed.TextBoxEmbed
import pl.pomponik.plotki.obsalix.news.R

class TextBoxEmbedView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.text_box_embed_view, this, true)
        f.a.a(this, ObsalixNewsApplication.newsContentSecondPadding)
        f.a.a(root, ObsalixNewsApplication.newsContentThirdPadding)

    }

    fun setData(data: TextBoxEmbed) {
        text.text = data.text!!
    }

}
