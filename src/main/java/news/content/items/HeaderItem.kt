/*
 * Header embed that passes its header data to an exclusively used header view whenever it is
 * bound.
 */
package news.content.items

import app.news.content.embed.EmbedViewItem
import app.news.client.ui.component.NewsHeaderData
import pl.obsalix.news.view.component.NewsHeaderView
import pl.pomponik.plotki.obsalix.news.R

class HeaderItem(val data: NewsHeaderData) : EmbedViewItem<NewsHeaderView>() {
    override val layoutRes: Int = R.layout.item_news_header_view
    override val useViewExclusively: Boolean = true

    /**
     * Comes straight from the header data.
     */
    override val description: String
        get() = data.description

    override fun bind(nview: NewsHeaderView) {
        nview.setData(data)
    }
}
