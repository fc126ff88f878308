/*
 * Renders a bulleted list embed: bind inflates one ObsalixTextView per entry and hands the rows to
 * NewsUlOlView, while description gives the entries as plain text.
 */
package app.article.embed.item

import android.view.LayoutInflater
import app.news.feed.service.api.model.news.content.embed.list.AUlEmbed as UlEmbed
import app.news.content.embed.SpannableTextView
import pl.obsalix.news.view.component.ObsalixTextView
import pl.obsalix.news.view.component.NewsUlOlView
import pl.pomponik.plotki.obsalix.news.R

class UlEmbedItem(private val data: UlEmbed) : SpannableTextView<NewsUlOlView>() {

    override val fullWidth: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.item_ul_ol_embed_view

    override fun bind(view: NewsUlOlView) {
        val inflater = LayoutInflater.from(view.context)
        val itemViews = data.texts.mapIndexed { i, text ->
            val v = inflater.inflate(R.layout.li_view, view, false) as ObsalixTextView
            // Each entry gets a bullet entity prepended, and its index i is passed along; rows are
            // inflated with attachToRoot false, so setData receives rows that are not yet children
            // of view.
            v.setHtmlText("&#149; $text", i)
            v
        }
        view.setData(itemViews)
    }

    override val description: String get() {
        return buildString {
            // Every entry ends with a newline, so entries "a" and "<b>b</b>" give "a\nb\n",
            // trailing newline included.
            data.texts.forEach {
                append(stripTags(it))
                append("\n")
            }
        }
    }
}
