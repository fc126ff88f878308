package app.embed.item.social

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import app.feed.service.FeedService
import app.info.events.ValueHolder
import app.info.events.ValueListener
import app.news.content.embed.EmbedFactoryRegistry
import app.news.content.embed.EmbedViewItem
import app.news.feed.service.api.model.news.content.embed.social.ASocialEmbed
import com.facebook.shimmer.ShimmerFrameLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.obsalix.news.TestNewsServer
import pl.obsalix.news.awaitMain
import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews
import pl.pomponik.plotki.obsalix.news.R
import retrofit2.HttpException
import timber.log.Timber

/**
 * The social posts of an article served by the stand-in: the app's embed factory makes their items, which
 * fetch each post's oEmbed HTML from the stand-in (the oembed.url setting of TestObsalixNewsApplication) and show it in their views.
 */
@RunWith(RobolectricTestRunner::class)
class SocialEmbedsTest {
    private val base = "http://127.0.0.1:${TestNewsServer.PORT}/"
    private val reported = mutableListOf<Throwable>()
    private val errorTree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (t != null) synchronized(reported) { reported.add(t) }
        }
    }

    @Before
    fun setUp() {
        TestNewsServer.start()
        Timber.plant(errorTree)
    }

    @After
    fun tearDown() = Timber.uproot(errorTree)

    /** The article's social embeds as the app's factory makes them, each bound to its view in an activity. */
    private fun showPosts(): List<ShimmerFrameLayout> {
        val article = FeedService.instance.getNewsContent(base + "strony/marta-lis-w-sieci.html").blockingGet() as AObsalixNativeNews
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        activity.setContentView(list)
        return article.embeds.filterIsInstance<ASocialEmbed>().map { embed ->
            @Suppress("UNCHECKED_CAST")
            val item = EmbedFactoryRegistry.factories[ASocialEmbed::class]!!.factory(embed) as EmbedViewItem<View>
            val view = LayoutInflater.from(activity).inflate(item.layoutId, list, false) as ShimmerFrameLayout
            list.addView(view)
            item.eventListener = object : ValueListener {
                override fun onValueChanged(valueHolder: ValueHolder<*>) {}
            }
            item.bind(view)
            view
        }
    }

    private fun webViewOf(view: View): WebView? =
        view.findViewById<ViewGroup>(R.id.root).children.filterIsInstance<WebView>().firstOrNull()

    /** The page a post's web view shows, once the engine has loaded it (and called onPageFinished). */
    private fun shownPage(view: ShimmerFrameLayout): String {
        val webView = awaitMain { webViewOf(view) }
        webView.webViewClient.onPageFinished(webView, "about:blank")
        assertEquals(View.VISIBLE, webView.visibility)
        assertFalse(view.isShimmerVisible)
        return shadowOf(webView).lastLoadDataWithBaseURL.data
    }

    @Test
    fun tweetShowsItsOembedHtml() {
        val page = shownPage(showPosts()[0])
        assertTrue(page, page.contains("<blockquote class=\"twitter-tweet\"><p lang=\"pl\" dir=\"ltr\">Marta Lis wraca na scenę! " +
                "Jesienna trasa w pięciu miastach.</p>&mdash; Pomponik (@pomponik_przyklad) <a href=\"https://twitter.com/pomponik_przyklad/status/"))
    }

    @Test
    fun facebookPostShowsItsOembedHtml() {
        val page = shownPage(showPosts()[1])
        assertTrue(page, page.contains("<div class=\"fb-post\" data-href=\"https://www.facebook.com/marta.lis.oficjalnie/posts/10150000000000042\""))
        assertTrue(page, page.contains("<p>Do zobaczenia jesienią w Warszawie, Krakowie, Gdańsku, Poznaniu i Wrocławiu!</p>Opublikowany przez Marta Lis"))
    }

    @Test
    fun instagramPostShowsItsOembedHtml() {
        val page = shownPage(showPosts()[2])
        assertTrue(page, page.contains("<blockquote class=\"instagram-media\" data-instgrm-permalink=\"https://www.instagram.com/p/CzMartaLis01/"))
        assertTrue(page, page.contains(">Pierwsza próba za nami.</a><p>Post udostępniony przez marta.lis"))
    }

    /** Posts the services don't know (and a Facebook link without its post) are reported and stay placeholders. */
    @Test
    fun unknownPostsStayPlaceholders() {
        val views = showPosts()
        // An earlier test's requests for the same posts may still answer into the log, so both codes are awaited.
        val codes = awaitMain { synchronized(reported) { reported.filterIsInstance<HttpException>().map { it.code() }.takeIf { 404 in it && 400 in it } } }
        assertEquals(setOf(404, 400), codes.toSet())
        assertTrue(reported.any { it is IllegalArgumentException && it.message!!.startsWith("Unknown fbPostUrl") })
        for (view in views.drop(3)) {
            assertNull(webViewOf(view))
            assertTrue(view.isShimmerVisible)
        }
    }
}
