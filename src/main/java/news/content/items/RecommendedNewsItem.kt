/*
 * Builds list entries from the recommended news, inserts one extra entry without news after the
 * third, and has the view populate itself.
 */
package news.content.items

import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.backend.api.pojo.news.content.recommended.ARecommendedNewsEntry
import pl.obsalix.news.view.component.RecommendedNewsListView
import pl.pomponik.plotki.obsalix.news.R

class RecommendedNewsItem(val recommended: List<ARecommendedNewsEntry>) : EmbedViewItem<RecommendedNewsListView>() {
    override val layoutRes: Int = R.layout.item_recommended_news_list_view
    override val useViewExclusively: Boolean = true

    override fun bind(nview: RecommendedNewsListView) {
        // Copied to locals because inside apply the view's own service and eventListener would
        // shadow this item's.
        val service = service
        val eventListener = eventListener
        val items = recommended.map { RecommendedNewsListView.RecommendedItem(it, false) }.toMutableList()
        // an extra entry without news goes after the third one
        val pos = 3
        // Lists shorter than three get no extra entry, and exactly three append it at the end.
        if (pos <= items.size) {
            items.add(pos, RecommendedNewsListView.RecommendedItem(null, true))
        }
        nview.apply {
            recommended = items
            this.service = service
            this.eventListener = eventListener
            populateList()
        }
    }
}
