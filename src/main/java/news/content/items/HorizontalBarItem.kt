/*
 * Bar item whose view takes no data, so binding does nothing and the layout alone defines it.
 */
package news.content.items

import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.view.component.HorizontalBarView
import pl.pomponik.plotki.obsalix.news.R

class HorizontalBarItem : EmbedViewItem<HorizontalBarView>() {
    override val layoutRes: Int = R.layout.item_news_horizontal_bar_view

    override fun bind(nview: HorizontalBarView) {

    }
}
