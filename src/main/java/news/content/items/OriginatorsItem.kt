/*
 * Embed item that hands its list of originators to an exclusively used list view on each bind.
 */
package news.content.items

import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.backend.api.pojo.news.content.orginators.ANewsOriginator
import pl.obsalix.news.view.component.OriginatorsListView
import pl.pomponik.plotki.obsalix.news.R

class OriginatorsItem(val originators: List<ANewsOriginator>): EmbedViewItem<OriginatorsListView>() {
    override val layoutRes: Int = R.layout.item_originators_list_view
    override val useViewExclusively: Boolean = true

    override fun bind(nview: OriginatorsListView) {
        nview.setData(originators)
    }
}
