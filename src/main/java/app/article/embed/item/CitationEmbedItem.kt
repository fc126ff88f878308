/*
 * Binds a citation embed into a CitationEmbedView and supplies a description that wraps the
 * citation text in opening and closing phrases.
 */
package app.article.embed.item

import android.view.View
import app.content.embed.ACitationEmbed as CitationEmbed
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.view.component.CitationEmbedView
import pl.pomponik.plotki.obsalix.news.R

class CitationEmbedItem(val citation: CitationEmbed) : EmbedViewItem<View>() {
    override val layoutRes: Int = R.layout.item_citation_embed_view

    /**
     * For citation text Abc this yields "Cytat. Abc. Koniec cytatu."
     */
    override val description: String get() = "Cytat. ${citation.text}. Koniec cytatu."

    override fun bind(view: View) {
        view as CitationEmbedView
        view.setData(citation)
    }

    fun getViewType(): Int {
        return layoutRes
    }

}
