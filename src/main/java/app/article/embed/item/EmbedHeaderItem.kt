/*
 * Shows a header embed. bind renders its HTML text into the layout's text view, and description
 * returns the same text passed through stripTags from the SpannableTextView base.
 */
package app.article.embed.item

import android.view.View
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.content.embed.AHeaderEmbed as HeaderEmbed
import app.news.content.embed.SpannableTextView
import pl.obsalix.news.view.component.ObsalixTextView
import pl.obsalix.news.view.component.NewsEmbedHeaderView
import pl.pomponik.plotki.obsalix.news.R

class EmbedHeaderItem(val header: HeaderEmbed) : SpannableTextView<View>() {
    override val layoutRes: Int = R.layout.item_header_embed_view

    /**
     * The !! makes a null header text throw NullPointerException, both here and in bind.
     */
    override val description: String get() = stripTags(header.text!!)

    override fun bind(view: View) {
        view as NewsEmbedHeaderView
        view.findViewById<ObsalixTextView>(ViewIds.text)
            .setHtmlText(header.text!!)
    }

    fun getViewType(): Int {
        return layoutRes
    }
}
