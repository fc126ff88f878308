/*
 * Binds a poll embed by handing a PollEmbedView a Poll state object that is created once per item.
 */
package app.article.embed.item

import android.view.View
import app.news.feed.service.api.model.news.content.embed.poll.APollEmbed as PollEmbed
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.view.component.PollEmbedView
import pl.pomponik.plotki.obsalix.news.R

class PollEmbedItem(val data: PollEmbed) : EmbedViewItem<View>() {

    /**
     * Created once with the item, so every rebind passes the same Poll, including any selection
     * made on it.
     */
    val state: Poll = Poll(data)

    override val layoutRes: Int = R.layout.item_poll_embed_view

    override fun bind(view: View) {
        view as PollEmbedView
        view.setData(this.state)
    }

    fun getViewType(): Int {
        return layoutRes
    }
}
