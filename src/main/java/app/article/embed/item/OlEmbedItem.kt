/*
 * Turns an ordered-list embed into numbered rows. description joins the texts as plain numbered
 * lines. bind inflates one ObsalixTextView per text with HTML numbering and hands all of them to a
 * NewsUlOlView. sticky is fixed at true, so useViewExclusively always returns true.
 */
package app.article.embed.item

import android.view.LayoutInflater
import android.view.View
import app.news.feed.service.api.model.news.content.embed.list.AOlEmbed as OlEmbed
import app.news.content.embed.SpannableTextView
import pl.obsalix.news.view.component.ObsalixTextView
import pl.obsalix.news.view.component.NewsUlOlView
import pl.pomponik.plotki.obsalix.news.R

class OlEmbedItem(val data: OlEmbed) : SpannableTextView<View>() {
    val sticky: Boolean = true

    override val layoutRes: Int = R.layout.item_ul_ol_embed_view

    override val description: String get() {
        val description = StringBuilder()
        data.texts.forEachIndexed{ index, text ->
            val num = index + 1
            // Each line is the 1-based number, a space and the text, run through stripTags and
            // followed by a newline. The displayed rows instead use a number with a period, as in
            // "1. text".
            description.append(stripTags("$num $text"))
            description.append("\n")
        }
        return description.toString()
    }

    override fun bind(view: View) {
        view as NewsUlOlView
        val inflater = LayoutInflater.from(view.context)
        val providedTextViews = data.texts.mapIndexed{ index, text ->
            val num = index + 1
            // The row is inflated without attaching it, because setData receives the rows. The
            // layout root must be an ObsalixTextView or the cast fails.
            inflater.inflate(R.layout.li_view, view, false).let {
                (it as ObsalixTextView).apply { setHtmlText("$num. $text", index) }
            }
        }
        view.setData(providedTextViews)
    }

    override val useViewExclusively: Boolean get() {
        return sticky
    }

    fun getViewType(): Int {
        return layoutRes
    }

}
