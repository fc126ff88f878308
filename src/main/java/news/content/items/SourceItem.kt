/*
 * Embed item that shows the news source by passing it to a source view on each bind.
 */
package news.content.items

import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.backend.api.pojo.news.content.ANewsSource
import pl.obsalix.news.view.component.NewsSourceView
import pl.pomponik.plotki.obsalix.news.R

class SourceItem(val source: ANewsSource) : EmbedViewItem<NewsSourceView>() {
    override val layoutRes: Int = R.layout.item_news_source_view

    override fun bind(nview: NewsSourceView) {
        nview.setData(source)
    }
}
