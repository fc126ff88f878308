package app.article.embed.item

import android.view.View
import app.news.core.ViewIds
import app.content.embed.HeaderEmbed
import app.news.content.embed.SpannableTextView
import pl.obsalix.news.view.component.ObsalixTextView
import pl.obsalix.news.view.component.NewsEmbedHeaderView
import pl.pomponik.plotki.obsalix.news.R

class EmbedHeaderItem(val header: HeaderEmbed) : SpannableTextView() {
    val layoutRes: Int = R.layout.item_header_embed_view

    /**
     * The !! throws NullPointerException when the header has no text; tags are stripped so the
     * description is plain text.
     */
    override fun getDescription(): String = stripTags(header.text!!)

    override fun bind(view: View) {
        view as NewsEmbedHeaderView
        view.findViewById<ObsalixTextView>(ViewIds.text)
            .setHtmlText(header.text!!)
    }

    override fun getViewType(): Int {
        return layoutRes
    }
}
