/*
 * Shows a comments block with the comments data and event listener. Its label reads the localized
 * prefix followed by the count in parentheses.
 */
package news.content.items

import android.text.SpannableString
import android.text.Spanned
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.ui.util.TypefaceSpan
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.backend.api.pojo.news.content.ANewsComments
import pl.obsalix.news.view.component.NewsCommentsView
import pl.pomponik.plotki.obsalix.news.R

class CommentsItem(val comments: ANewsComments) : EmbedViewItem<NewsCommentsView>() {
    override val layoutRes: Int = R.layout.item_news_comments_view
    override val useViewExclusively: Boolean = true

    override fun bind(nview: NewsCommentsView) {
        nview.data = comments
        nview.eventListener = eventListener
        val labelView = nview.findViewById<TextView>(R.id.label)
        val prefixText = nview.resources.getString(R.string.news_comments_label_prefix)
        val postfixText = "(${comments.count})"
        val text = "$prefixText $postfixText"
        val colorSpan = SpannableString(text).also {
            val typeface = ResourcesCompat.getFont(nview.context, R.font.open_sans_light)!!
            // The span starts at the end of the prefix and covers the space and the bracketed
            // count. For example, a 10-char prefix and count 5 give "(5)" and range 10..14, so
            // only that tail uses the light font.
            it.setSpan(TypefaceSpan(typeface), prefixText.length, prefixText.length + 1 + postfixText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        labelView.text = colorSpan
    }
}
