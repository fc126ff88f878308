package app.embed.item.social

import android.net.Uri
import app.logging2.ErrorLogger
import app.net.oembed.OembedClient
import app.news.content.embed.Destroyable
import app.news.content.embed.EmbedViewItem
import app.util.isDarkThemeOn
import embed.social.SocialEmbed
import pl.obsalix.news.view.component.social.TwitterSocialEmbedView
import pl.pomponik.plotki.obsalix.news.R

class TwitterSocialEmbedItem(val data: SocialEmbed) : EmbedViewItem<TwitterSocialEmbedView>(), Destroyable {
    private val disposables = e0.d.y.a()

    override fun destroy() {
        disposables.o()
    }

    override val fullWidth: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.item_twitter_social_embed_view

    override fun bind(view: TwitterSocialEmbedView) {
        // The listener is read once at bind time and handed to the layout builder.
        val eventListener = eventListener
        val uri = Uri.parse(data.objectUrl)
        if (uri.scheme != null && uri.host != null && uri.path != null) {
            val twitterPostUrl = "${uri.scheme}://${uri.host}${uri.path}"
            // The request is kept in disposables, the same object destroy uses.
            disposables.b(
                OembedClient.service
                    .getOembed(
                        twitterPostUrl,
                        if (view.context.isDarkThemeOn) "dark" else null
                    )
                    .b(e0.d.c0.a.b_3)
                    .a(e0.d.x.a.a.a())
                    .a(
                        twitterEmbeddedTweetLayout(view, eventListener),
                        twitterEmbedErrorHandler
                    )
            )
        } else {
            ErrorLogger.report(IllegalArgumentException("Unknown twitterPostUrl from url ${data.objectUrl}"))
        }
    }

}
