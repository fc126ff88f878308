/*
 * Binds a contest embed by assigning it and the item's event listener as properties of a
 * ContestEmbedView.
 */
package app.article.embed.item

import android.view.View
import app.content.embed.AContestEmbed as ContestEmbed
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.view.component.ContestEmbedView
import pl.pomponik.plotki.obsalix.news.R

class ContestEmbedItem(val contest: ContestEmbed) : EmbedViewItem<View>() {

    override val layoutRes: Int = R.layout.item_contest_embed_view

    override fun bind(view: View) {
        view as ContestEmbedView
        view.apply {
            this.data = contest
            // The qualified this is needed because inside apply a bare eventListener would resolve
            // to the view's own property.
            this.eventListener = this@ContestEmbedItem.eventListener
        }
    }

    fun getViewType(): Int {
        return layoutRes
    }

}
