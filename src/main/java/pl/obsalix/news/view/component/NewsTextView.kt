/*
 * Inflates a fixed embed text layout into itself and pads both sides with the shared second
 * content padding. It exposes no setter, so its content comes from the layout.
 */
package pl.obsalix.news.view.component

import android.content.Context
import app.util.setHorizontalPadding
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import pl.obsalix.news.ObsalixNewsApplication
import pl.pomponik.plotki.obsalix.news.R

class NewsTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context).inflate(R.layout.news_embed_text_view, this, true)
        setHorizontalPadding(ObsalixNewsApplication.newsContentSecondPadding)
    }
}
