/*
 * Displays the raw text of a text box embed inside a layout, indented twice. The view itself takes
 * the second content padding and its inner root takes the third.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.view.View
import android.widget.TextView
import pl.obsalix.news.ObsalixNewsApplication
import app.content.embed.ATextBoxEmbed
import pl.pomponik.plotki.obsalix.news.R

class TextBoxEmbedView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        initView()
    }

    fun initView() {
        LayoutInflater.from(context).inflate(R.layout.text_box_embed_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
        findViewById<View>(R.id.root).setHorizontalPadding(ObsalixNewsApplication.newsContentThirdPadding)

    }

    fun setData(data: ATextBoxEmbed) {
        // rawText must be non-null; a null value throws here instead of showing an empty box.
        findViewById<TextView>(R.id.text).text = data.rawText!!
    }

}
