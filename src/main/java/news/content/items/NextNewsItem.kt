/*
 * Holds the next news entry for its view, and the entry may arrive before or after the view is
 * bound.
 */
package news.content.items

import app.news.content.embed.EmbedViewItem
import app.news.NewsItem
import pl.obsalix.news.view.component.NextNewsView
import pl.pomponik.plotki.obsalix.news.R

class NextNewsItem : EmbedViewItem<NextNewsView>() {
    override val layoutRes: Int = R.layout.item_next_news_view
    override val useViewExclusively: Boolean = true
    var news: NewsItem? = null
        private set

    var newsLoaded: Boolean = false
    var newsShown: Boolean = false

    override fun bind(nview: NextNewsView) {
        nview.eventListener = eventListener
        nview.service = service
        // Shows the entry only if it arrived while no exclusive view existed, because otherwise
        // setNews already displayed it.
        if (newsLoaded && !newsShown) {
            nview.setNews(news)
        }
    }

    fun setNews(news: NewsItem?) {
        this.news = news
        newsLoaded = true
        // With no view yet, newsShown stays false, so the next bind displays the entry.
        exclusiveView?.let {
            it.setNews(news)
            newsShown = true
        }
    }
}
