/*
 * Renders a list of article embeds. The first article fills a large ArticleEmbedView, and each
 * later article becomes an ArticleSmallView followed by a HorizontalBarView separator in the
 * articles container. Every row shares this item's event listener.
 */
package app.article.embed.item

import android.view.View
import android.widget.LinearLayout
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.content.embed.AArticleListEmbed as ArticleListEmbed
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.view.component.ArticleEmbedView
import pl.obsalix.news.view.component.ArticleListEmbedView
import pl.obsalix.news.view.component.ArticleSmallView
import pl.obsalix.news.view.component.HorizontalBarView
import pl.obsalix.news.view.component.ObsalixTextView
import pl.pomponik.plotki.obsalix.news.R

class ArticleListEmbedItem(val listData: ArticleListEmbed) : EmbedViewItem<View>() {
    override val layoutRes: Int = R.layout.item_article_list_embed_view

    override fun bind(view: View) {
        view as ArticleListEmbedView

        // The local copy shadows the receivers' own eventListener properties, so the nested apply
        // blocks assign this item's listener to each small view.
        val eventListener = eventListener

        // dane listy artykułów
        with(view.findViewById<ArticleEmbedView>(ViewIds.firstArticle)) {
            // first() throws NoSuchElementException on an empty list, so at least one article is
            // required.
            bind(listData.articles.first(), eventListener)
        }

        val hzMargin = view.resources.getDimensionPixelSize(R.dimen.mm)
        // Clearing first means a recycled view never keeps old rows: three articles always leave
        // exactly two small rows and two bars.
        view.findViewById<LinearLayout>(ViewIds.articles).removeAllViews()

        listData.articles
            .drop(1).forEach { articleEmbed ->
                view.findViewById<LinearLayout>(ViewIds.articles).apply {
                    ArticleSmallView(view.context).apply {
                        // paddingLeft and paddingRight belong to the new small view, so only its
                        // top and bottom padding change.
                        setPadding(paddingLeft, hzMargin, paddingRight, hzMargin)
                        this.eventListener = eventListener
                        this.articleEmbed = articleEmbed
                        findViewById<ObsalixTextView>(ViewIds.title).text = articleEmbed.title
                        view.findViewById<LinearLayout>(ViewIds.articles).addView(this)
                        view.findViewById<LinearLayout>(ViewIds.articles).addView(HorizontalBarView(view.context))
                    }
                }
            }
    }

    fun getViewType(): Int {
        return layoutRes
    }

}
