/*
 * Adapts a text box embed to an embed list item: binding hands the whole embed to
 * TextBoxEmbedView, and the description is its raw text, which must be non-null.
 */
package app.article.embed.item

import app.content.embed.ATextBoxEmbed as TextBoxEmbed
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.view.component.TextBoxEmbedView
import pl.pomponik.plotki.obsalix.news.R

class TextBoxEmbedItem(private val data: TextBoxEmbed) : EmbedViewItem<TextBoxEmbedView>() {

    override val layoutId: Int
        get() = R.layout.item_text_box_embed_view

    override fun bind(view: TextBoxEmbedView) {
        view.setData(data)
    }

    override val description: String get() {
        return data.text!!
    }
}
