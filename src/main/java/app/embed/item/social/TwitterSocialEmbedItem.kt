/*
 * Loads a tweet through an oEmbed request and lays it out: bind strips objectUrl down to scheme,
 * host and path, fetches the oEmbed data on the io scheduler, and hands the result to
 * twitterEmbeddedTweetLayout on the main thread. The subscription sits in disposables, so destroy
 * cancels a pending request.
 */
package app.embed.item.social

import android.net.Uri
import app.logging2.ErrorLogger
import app.net.oembed.OembedClient
import app.news.content.embed.Destroyable
import app.news.content.embed.EmbedViewItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import app.util.isDarkThemeOn
import app.news.feed.service.api.model.news.content.embed.social.ASocialEmbed as SocialEmbed
import pl.obsalix.news.view.component.social.TwitterSocialEmbedView
import pl.pomponik.plotki.obsalix.news.R

class TwitterSocialEmbedItem(val data: SocialEmbed) : EmbedViewItem<TwitterSocialEmbedView>(), Destroyable {
    private val disposables = CompositeDisposable()

    override fun destroy() {
        disposables.dispose()
    }

    override val fullWidth: Boolean
        get() = true

    override val layoutId: Int
        get() = R.layout.item_twitter_social_embed_view

    override fun bind(view: TwitterSocialEmbedView) {
        val eventListener = eventListener
        val uri = Uri.parse(data.objectUrl)
        if (uri.scheme != null && uri.host != null && uri.path != null) {
            val twitterPostUrl = "${uri.scheme}://${uri.host}${uri.path}"
            // "dark" is passed as the theme argument when the dark theme is on, else null;
            // failures go to socialEmbedErrorHandler.
            disposables.add(
                OembedClient.service
                    .fetchOembed(
                        twitterPostUrl,
                        if (view.context.isDarkThemeOn()) "dark" else null
                    )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        twitterEmbeddedTweetLayout(view, eventListener),
                        socialEmbedErrorHandler
                    )
            )
        } else {
            ErrorLogger.report(IllegalArgumentException("Unknown twitterPostUrl from url ${data.objectUrl}"))
        }
    }

}
