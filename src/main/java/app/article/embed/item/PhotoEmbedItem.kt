/*
 * Binds a photo embed into a PhotoEmbedView through setData. Unlike the clickable photo item, it
 * passes no event listener.
 */
package app.article.embed.item

import android.view.View
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.backend.api.pojo.news.content.embed.APhotoEmbed
import pl.obsalix.news.view.component.PhotoEmbedView
import pl.pomponik.plotki.obsalix.news.R

class PhotoEmbedItem(val photo: APhotoEmbed) : EmbedViewItem<View>() {
    override val layoutRes: Int = R.layout.item_photo_embed_view

    override fun bind(view: View) {
        // The cast throws ClassCastException if the layout root is not a PhotoEmbedView.
        view as PhotoEmbedView
        view.setData(photo)
    }

    fun getViewType(): Int {
        return layoutRes
    }
}
