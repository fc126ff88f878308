/*
 * Shows an HTML text embed in the view with id text inside NewsTextView, rendering the markup
 * through setHtmlText.
 */
package app.article.embed.item

import app.content.embed.ATextEmbed as TextEmbed
import app.news.content.embed.SpannableTextView
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import pl.obsalix.news.view.component.ObsalixTextView
import pl.obsalix.news.view.component.NewsTextView
import pl.pomponik.plotki.obsalix.news.R

class TextEmbedItem(private val data: TextEmbed) : SpannableTextView<NewsTextView>() {

    override val layoutId: Int
        get() = R.layout.item_text_embed_view

    override fun bind(view: NewsTextView) {
        val textView = view.findViewById<ObsalixTextView>(ViewIds.text)
        textView.setHtmlText(data.text!!)
    }

    override val description: String get() {
        // The description is the same text with its tags removed by stripTags; a null text throws
        // here just as it does in bind.
        return stripTags(data.text!!)
    }
}
