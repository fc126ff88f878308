/*
 * Lays out an embedded Facebook post: bind extracts the post URL from the embed's objectUrl and,
 * once the root layout's width is known, runs embeddedPostLayout with it. That work gets this
 * item's disposables, which destroy disposes.
 */
package app.embed.item.social

import android.net.Uri
import androidx.constraintlayout.widget.ConstraintLayout
import app.logging2.ErrorLogger
import app.news.content.embed.Destroyable
import app.news.content.embed.EmbedViewItem
import io.reactivex.disposables.CompositeDisposable
import app.ui.util.WidthReadyListener
import app.news.feed.service.api.model.news.content.embed.social.ASocialEmbed as SocialEmbed
import pl.obsalix.news.view.component.social.FacebookSocialEmbedView
import pl.pomponik.plotki.obsalix.news.R

class FacebookSocialEmbedItem(val data: SocialEmbed) : EmbedViewItem<FacebookSocialEmbedView>(), Destroyable {
    private val disposables = CompositeDisposable()

    override fun destroy() {
        disposables.dispose()
    }

    override val fullWidth: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.item_facebook_social_embed_view

    override fun bind(view: FacebookSocialEmbedView) {
        view.eventListener = eventListener

        // getQueryParameter returns the decoded href value, so "x?href=abc" gives "abc"; a missing
        // href gives null.
        val fbPostUrl = Uri.parse(data.objectUrl).getQueryParameter("href")
        if (fbPostUrl != null) {
            WidthReadyListener(
                view.findViewById<ConstraintLayout>(R.id.root),
                embeddedPostLayout(view, disposables, fbPostUrl)
            )
        } else {
            // Without a post URL nothing is laid out; the bad objectUrl is only reported.
            ErrorLogger.report(IllegalArgumentException("Unknown fbPostUrl from url ${data.objectUrl}"))
        }
    }

}
