/*
 * Lays out an embedded Instagram post: once the root ConstraintLayout's width is ready,
 * embeddedPostLayout runs with the whole embed and this item's disposables, which destroy
 * disposes.
 */
package app.embed.item.social

import androidx.constraintlayout.widget.ConstraintLayout
import app.news.content.embed.Destroyable
import app.news.content.embed.EmbedViewItem
import io.reactivex.disposables.CompositeDisposable
import app.ui.util.WidthReadyListener
import app.news.feed.service.api.model.news.content.embed.social.ASocialEmbed as SocialEmbed
import pl.obsalix.news.view.component.social.InstagramSocialEmbedView
import pl.pomponik.plotki.obsalix.news.R

class InstagramSocialEmbedItem(val data: SocialEmbed) : EmbedViewItem<InstagramSocialEmbedView>(), Destroyable {
    private val disposables = CompositeDisposable()

    override fun destroy() {
        disposables.dispose()
    }

    override val fullWidth: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.item_instagram_social_embed_view


    override fun bind(view: InstagramSocialEmbedView) {
        // Unlike the Facebook item, this passes the embed itself rather than a parsed URL, and
        // sets no event listener on the view.
        WidthReadyListener(
            view.findViewById<ConstraintLayout>(R.id.root),
            embeddedPostLayout(view, disposables, data)
        )
    }

}
