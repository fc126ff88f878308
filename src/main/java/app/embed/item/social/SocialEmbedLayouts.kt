package app.embed.item.social

import android.content.Context
import android.view.View
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import app.facebook.FacebookApi
import app.info.events.ValueListener
import app.instagram.InstagramApi
import app.logging2.ErrorLogger
import app.net.oembed.model.OembedResponse
import app.news.core.view.embed.web.EmbedDefaults
import app.news.core.view.embed.web.EmbedView
import app.news.core.view.embed.web.EmbedWebViewClient
import app.util.forceDarkMode
import app.util.isDarkThemeOn
import app.util.setupVideoChromeClient
import app.news.feed.service.api.model.news.content.embed.social.ASocialEmbed as SocialEmbed
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import pl.obsalix.news.view.component.social.FacebookSocialEmbedView
import pl.obsalix.news.view.component.social.FacebookSocialEmbedView.Companion.loadEmbed
import pl.obsalix.news.view.component.social.InstagramSocialEmbedView
import pl.obsalix.news.view.component.social.TwitterSocialEmbedView
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber

/**
 * Failures of the social embeds' oEmbed requests are reported; the embed stays a placeholder.
 */
val socialEmbedErrorHandler: Consumer<Throwable> = Consumer { ErrorLogger.report(it) }

/**
 * The Graph API token of the oEmbed calls (a setting: the code holds none).
 */
private fun graphAccessToken(context: Context) = context.getString(R.string.graphApiAccessToken)

/**
 * Puts the tweet's oEmbed HTML into a new web view under [view]'s root, sized to [view]'s width.
 */
fun twitterEmbeddedTweetLayout(view: TwitterSocialEmbedView, eventListener: ValueListener): Consumer<OembedResponse> =
    Consumer { oembed ->
        val webView = EmbedView.createWebView(view.context)
        if (view.context.isDarkThemeOn())
            webView.forceDarkMode()
        webView.webViewClient = EmbedWebViewClient(view, webView)
        webView.setupVideoChromeClient(eventListener, view, EmbedDefaults.chromeClientOptions)
        val contentHtml = EmbedView.buildEmbedHtml(oembed.html, view.width, 350, 0.05f)
        Timber.d("Load embed html $contentHtml")
        webView.loadDataWithBaseURL("https://twitter.com", contentHtml, "text/html", "UTF-8", null)
        webView.visibility = View.INVISIBLE
        view.embedView = webView
        view.findViewById<ConstraintLayout>(R.id.root).addView(webView, 0)
    }

/**
 * Facebook post: once the root has a width, the post's oEmbed is fetched for that width (in dp)
 * and loaded into [view].
 */
fun embeddedPostLayout(view: FacebookSocialEmbedView, disposables: CompositeDisposable, url: String): (Int) -> Unit =
    { width ->
        val maxWidth = (width / view.resources.displayMetrics.density).toInt()
        disposables.add(
            FacebookApi.service.fetchOembed(url, maxWidth, graphAccessToken(view.context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.loadEmbed(it, width) }, socialEmbedErrorHandler)
        )
    }

/**
 * Instagram post: once the root has a width, the post's oEmbed is fetched and its HTML is loaded
 * into a new web view under [view]'s root, sized to that width; the loaded page ends the shimmer.
 */
fun embeddedPostLayout(view: InstagramSocialEmbedView, disposables: CompositeDisposable, data: SocialEmbed): (Int) -> Unit =
    { width ->
        disposables.add(
            InstagramApi.service.fetchOembed(data.objectUrl, graphAccessToken(view.context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ oembed ->
                    val webView: WebView = EmbedView.createWebView(view.context)
                    if (view.context.isDarkThemeOn())
                        webView.forceDarkMode()
                    webView.webViewClient = EmbedWebViewClient(view, webView)
                    val contentHtml = EmbedView.buildEmbedHtml(oembed.html, width, 350, 0.05f)
                    webView.loadDataWithBaseURL("https://www.instagram.com", contentHtml, "text/html", "UTF-8", null)
                    view.webView = webView
                    view.findViewById<ConstraintLayout>(R.id.root).addView(webView, 0)
                }, socialEmbedErrorHandler)
        )
    }
