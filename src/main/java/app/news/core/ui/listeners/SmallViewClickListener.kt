package app.news.core.ui.listeners

import android.view.View
import app.news.content.embed.ArticleSmallEmbedClickEvent
import pl.obsalix.news.view.component.ArticleSmallView

/**
 * A tap on a small article row of an article list opens that article.
 */
class SmallViewClickListener(private val view: ArticleSmallView) : View.OnClickListener {

    override fun onClick(v: View?) {
        val article = view.articleEmbed ?: return
        view.eventListener?.onValueChanged(ArticleSmallEmbedClickEvent(article))
    }
}
