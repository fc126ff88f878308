/*
 * Binds a photo embed into a ClickablePhotoEmbedView together with the inherited event listener.
 */
package app.article.embed.item

import android.view.View
import app.news.content.embed.EmbedViewItem
import pl.obsalix.news.backend.api.pojo.news.content.embed.APhotoEmbed
import pl.obsalix.news.view.component.ClickablePhotoEmbedView
import pl.pomponik.plotki.obsalix.news.R

class ClickablePhotoEmbedItem(val photo: APhotoEmbed) : EmbedViewItem<View>() {

    override val layoutRes: Int = R.layout.item_clickable_photo_embed_view

    override fun bind(view: View) {
        // The cast fails with ClassCastException if the layout root is another view type.
        view as ClickablePhotoEmbedView
        view.bind(photo, eventListener)
    }

    fun getViewType(): Int {
        return layoutRes
    }
}
