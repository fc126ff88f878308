/*
 * Binds one article embed into an ArticleEmbedView and passes along the inherited event listener.
 * The layout resource also serves as the item's view type.
 */
package app.article.embed.item

import android.view.View
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.backend.api.pojo.news.content.embed.AArticleEmbed
import pl.obsalix.news.view.component.ArticleEmbedView
import pl.pomponik.plotki.obsalix.news.R

class ArticleEmbedItem(val article: AArticleEmbed) : EmbedViewItem<View>() {
    override val layoutRes: Int = R.layout.item_article_embed_view

    override fun bind(view: View) {
        // The cast throws ClassCastException if the inflated layout root is not an
        // ArticleEmbedView.
        view as ArticleEmbedView
        view.bind(article, eventListener)
    }

    fun getViewType(): Int {
        return layoutRes
    }

}
