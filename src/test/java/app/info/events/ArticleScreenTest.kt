/*
 * Opens article screens through the home tab's navigation controller, waits until the news view
 * has loaded from TestNewsServer, and checks the rows, ads, embeds and toolbar actions that
 * article shows. openPager navigates to the news pager with a channel and news id and waits until
 * the current NewsView reports DONE. current(), find, all and texts then read the loaded view
 * tree. The settle() here polls a readiness check in real time while it advances the paused main
 * looper, so each test waits for the state it needs instead of a fixed time. The tall screen from
 * @Config keeps every article row attached, so reading a RecyclerView's children sees them all.
 */
package app.info.events

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowTextToSpeech
import pl.obsalix.news.MainActivity
import pl.obsalix.news.launchLaterRun
import pl.obsalix.news.TestNewsServer
import pl.obsalix.news.news.NewsWebBrowserFragment
import pl.obsalix.news.news.PageType
import pl.obsalix.news.view.component.ArticleEmbedView
import pl.obsalix.news.view.component.NewsCommentsView
import pl.obsalix.news.view.component.NextNewsView
import pl.obsalix.news.view.component.PhotoAlbumEmbedView
import pl.obsalix.news.view.component.QuizEmbedView
import pl.obsalix.news.view.component.content.NativeNewsContentView
import pl.obsalix.news.view.component.PollEmbedView
import pl.obsalix.news.view.component.RecommendedNewsListView
import pl.obsalix.news.view.component.content.NewsView
import pl.obsalix.news.view.component.content.WebNewsContentView
import pl.obsalix.news.webview.WebBrowserFragment
import pl.pomponik.plotki.obsalix.news.R
import java.util.concurrent.TimeUnit

/**
 * The article screens, opened in the home tab the way the home lists open them (news pager at a
 * channel's news) against the stand-in server. A tall screen lays out every row of an article.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h16000dp")
class ArticleScreenTest {
    /**
     * The server root as the app links to it; the shared link is checked against it.
     */
    private val base = "http://127.0.0.1:${TestNewsServer.PORT}/"
    private lateinit var main: MainActivity
    private val host get() = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
    /**
     * The fragment of the current navigation destination, such as the news pager or a web page.
     */
    private val screen get() = host.childFragmentManager.primaryNavigationFragment!!

    @Before
    fun start() {
        ShadowChoreographer.setPaused(true)
        main = launchLaterRun()
        // The cast with as? lets the check yield false while the navigation host is not attached
        // yet, so settle keeps running instead of throwing.
        settle { (main.supportFragmentManager.primaryNavigationFragment as? NavHostFragment)?.navController?.currentDestination?.id == R.id.homeScreen }
    }

    @Test
    fun nativeArticleShowsEachRowWithItsOwnTexts() {
        val article = openPager("1001")
        val texts = texts(article)
        // Each expected text is matched as a substring of some shown text, so longer labels and
        // joined lines still match.
        listOf(
            "GWIAZDY | dziś, 10:32", "Marta Lis wraca na scenę po dwóch latach przerwy", "Ewa Zając",
            "Aktorka zapowiedziała jesienną trasę teatralną", "potrzebowała czasu dla rodziny",
            "Jesienna trasa w pięciu miastach", "Marta Lis na próbie", "Zapowiedź spektaklu",
            "1. Warszawa, 12 października", "• zniżki dla uczniów i seniorów", "Scena jest moim drugim domem",
            "zadebiutowała w teatrze", "Marta Lis na scenie i poza nią", "Wybierzesz się na spektakl?",
            "Tak, już mam bilet", "Gala nagród filmowych w Gdyni", "Rozwiąż quiz", "Weź udział w konkursie",
            "Marta Lis czyta fragment sztuki", "Trwa głosowanie na osobowość roku", "Komentarze (12)",
            "/obsalix/android/news_rectangle_dol"
        ).forEach { text -> assertTrue("$text in $texts", texts.any { text in it }) }
        // Class names of the rows the list has attached; on the tall screen this covers the whole
        // article.
        val rows = find<RecyclerView>(article).let { list -> (0 until list.childCount).map { list.getChildAt(it).javaClass.simpleName } }
        assertTrue(rows.toString(), listOf("NewsSourceView", "NextNewsView", "RecommendedNewsListView").all { it in rows })
        // The next news row shows the article after this one in the channel.
        assertEquals(texts.toString(), 2, texts.count { "tak wygląda próba generalna" in it })
        // A next news row told first that there is none still shows the one that comes later.
        val next = find<NextNewsView>(article)
        // A fresh, detached NextNewsView wired to the on-screen view's service and listener
        // receives null first and the real news afterwards, checking that a later news still makes
        // the row visible. Since it is detached, visibility is read directly instead of through
        // isShown.
        NextNewsView(main).apply { service = next.service; eventListener = next.eventListener; setNews(null); setNews(next.news) }.let { late ->
            assertTrue(late.findViewById<View>(R.id.root).visibility == View.VISIBLE && all(late).any { (it as? TextView)?.text?.contains("tak wygląda próba generalna") == true })
        }
        // The engine's ad places: after the first paragraph, and at the end after the comments.
        val list = find<RecyclerView>(article)
        // Each row's shown texts are joined, so an ad row's slot path and its following line
        // become one string.
        val rowTexts = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }
        val ads = rowTexts.withIndex().filter { "/obsalix/android/news_rectangle" in it.value }
        // The slot code is the text between the path prefix and the newline, in row order.
        assertEquals(listOf("news_rectangle", "news_rectangle_dol"), ads.map { it.value.substringAfter("/obsalix/android/").substringBefore('\n') })
        // The row before each ad shows what precedes it; index - 1 assumes no ad is the first row.
        assertTrue("potrzebowała czasu dla rodziny" in rowTexts[ads[0].index - 1])
        assertTrue("Komentarze (12)" in rowTexts[ads[1].index - 1])
        // The recommended news hold their native ad slot after the third entry.
        val recommended = find<RecommendedNewsListView>(article)
        val nativeAd = recommended.fluidAdView!!
        // The native ad must sit inside the first child of the recommended container, not directly
        // in the container.
        assertSame(recommended.findViewById<ViewGroup>(R.id.recommendedContainer).getChildAt(0), nativeAd.parent)
        // Index 6 counts from 0, so the ad is the seventh child of that parent.
        assertEquals(6, (nativeAd.parent as ViewGroup).indexOfChild(nativeAd))
        assertTrue(nativeAd.isShown)
        // The ad's headline must be bound to the title view, or the native ad would show no
        // headline.
        assertSame(nativeAd.findViewById<View>(R.id.title), nativeAd.findViewById<UnifiedNativeAdView>(R.id.adView).headlineView)
    }

    @Test
    fun swipingShowsTheNextArticleAWebPage() {
        openPager("1001")
        val pager = screen.requireView().findViewById<ViewPager2>(R.id.newsViewPager)
        pager.beginFakeDrag()
        // A negative drag of 80% of the width moves the pager forward past halfway, so on release
        // it settles on the next page.
        pager.fakeDragBy(-pager.width * 0.8f)
        pager.endFakeDrag()
        settle { current()?.loadState == NewsView.LoadState.DONE }
        assertEquals(1, pager.currentItem)
        val web = find<WebNewsContentView>(current()!!)
        // Comparing after "://" ignores the scheme; the query string stays part of the check.
        assertEquals("127.0.0.1:${TestNewsServer.PORT}/strony/kulisy-proby-generalnej.html?av=1",
            shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl?.substringAfter("://"))
    }

    @Test
    fun galleryArticleShowsEachPhotoWithItsCounter() {
        val texts = texts(openPager("1004"))
        listOf("ZDJĘCIA | dziś, 08:40", "Wiosenne stylizacje z ulic Warszawy", "1/3", "Na Krakowskim Przedmieściu.",
            "Autor: Anna Wilk", "2/3", "Na placu Zbawiciela.", "3/3", "Nad Wisłą.", "/obsalix/android/gal_rectangle_dol").forEach { assertTrue("$it in $texts", texts.any { t -> it in t }) }
    }

    @Test
    fun albumOpensTheGalleryScreenWithItsPhotosAndBackReturnsToTheArticle() {
        find<PhotoAlbumEmbedView>(openPager("1001")).findViewById<View>(R.id.button).performClick()
        // The gallery is a separate destination, so the wait is for its fragment, not for a load
        // state.
        settle { screen is NewsPhotoGalleryFragment }
        val texts = texts(screen.requireView())
        listOf("Marta Lis na scenie i poza nią", "1/3", "2/3", "3/3", "/obsalix/android/gal_rectangle_dol").forEach { assertTrue("$it in $texts", texts.any { t -> it in t }) }
        main.onBackPressed()
        settle { current()?.loadState == NewsView.LoadState.DONE }
        assertEquals(R.id.newsPager, host.navController.currentDestination?.id)
    }

    @Test
    fun pollVoteShowsResultsAndReopeningKeepsIt() {
        // A var because the poll is found again after the article is reopened.
        var poll = find<PollEmbedView>(openPager("1001"))
        poll.findViewById<RadioGroup>(R.id.answersGroup).check(0)
        poll.findViewById<View>(R.id.vote).performClick()
        settle()
        assertEquals("Głosów: 11", poll.findViewById<TextView>(R.id.allVotes).text)
        assertEquals("64%", (poll.findViewById<RadioGroup>(R.id.answersGroup).getChildAt(1))
            .findViewById<TextView>(R.id.percentage).text)
        // Leaves the article so that reopening builds new views, checking that the vote outlives
        // them.
        host.navController.popBackStack()
        settle()
        poll = find(openPager("1001"))
        // After a vote the button stays hidden and the results stay shown.
        assertEquals(View.GONE, poll.findViewById<View>(R.id.vote).visibility)
        assertEquals(View.VISIBLE, poll.findViewById<View>(R.id.allVotes).visibility)
    }

    @Test
    fun commentsLinkOpensTheCommentsPage() {
        find<NewsCommentsView>(openPager("1001")).findViewById<View>(R.id.root).performClick()
        settle { screen is NewsWebBrowserFragment }
        val page = screen as NewsWebBrowserFragment
        // The web page is shown by a WebBrowserFragment nested in this fragment's container.
        val browser = page.childFragmentManager.findFragmentById(R.id.webBrowserFragmentContainer) as WebBrowserFragment
        // The page type comes from the generated argument class reading the fragment's arguments.
        assertEquals(PageType.COMMENTS, NewsWebBrowserFragmentArgs.fromBundle(page.requireArguments()).pageType)
        assertEquals("127.0.0.1:${TestNewsServer.PORT}/strony/komentarze.html",
            shadowOf(browser.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl?.substringAfter("://")?.substringBefore('?'))
    }

    @Test
    fun quizAndLinkedArticleOpenTheirPages() {
        find<QuizEmbedView>(openPager("1001")).findViewById<View>(R.id.button).performClick()
        settle { screen is NewsWebBrowserFragment }
        assertEquals(PageType.QUIZ, NewsWebBrowserFragmentArgs.fromBundle(screen.requireArguments()).pageType)
        // Back to the article, whose embeds are read again once it reports DONE.
        host.navController.popBackStack()
        settle { current()?.loadState == NewsView.LoadState.DONE }
        // The last ArticleEmbedView in view order is the linked article opened here.
        all(current()!!).filterIsInstance<ArticleEmbedView>().last().performClick()
        settle { screen is NewsFragment && current()?.loadState == NewsView.LoadState.DONE }
        // A linked article opens a single news screen, not the pager.
        assertEquals(R.id.newsFragment, host.navController.currentDestination?.id)
        assertEquals("127.0.0.1:${TestNewsServer.PORT}/strony/kulisy-proby-generalnej.html?av=1",
            shadowOf(find<WebNewsContentView>(current()!!).findViewById<WebView>(R.id.webView)).lastLoadedUrl?.substringAfter("://"))
    }

    @Test
    fun articleThatFailsToLoadShowsErrorAndItsIconRetries() {
        TestNewsServer.stop()
        // Navigates directly instead of through openPager, because openPager waits for DONE, which
        // never comes while the server is down.
        host.navController.navigate(R.id.newsPager, bundleOf("channelId" to "100", "newsId" to "1001"))
        // Waits for the view to report the failure before looking for the error view.
        settle { current()?.loadState == NewsView.LoadState.ERROR }
        val error = current()!!.findViewById<View>(R.id.errorView)
        assertTrue(error.isShown)
        TestNewsServer.start()
        error.findViewById<View>(R.id.iconFrame).performClick()
        settle { current()?.loadState == NewsView.LoadState.DONE }
        assertEquals(View.GONE, error.visibility)
        // After the retry the native content replaces the error view.
        assertTrue(find<NativeNewsContentView>(current()!!).isShown)
    }

    @Test
    fun shareHandsTitleAndLinkToTheShareIntent() {
        openPager("1001")
        val share = screen.requireView().findViewById<View>(R.id.toolbarShare)
        assertTrue(share.isShown)
        share.performClick()
        // The chooser is started from the click itself, so it is read without settling.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent that carries the link and title.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${base}strony/marta-lis-wraca-na-scene.html", send.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("Marta Lis wraca na scenę po dwóch latach przerwy", send.getStringExtra(Intent.EXTRA_TITLE))
    }

    @Test
    fun readToMeTooltipShowsOnceAndNotOnTheNextArticle() {
        // Opens an article, reports the speech engine as ready, and returns the read-to-me button,
        // which appears only after that.
        fun readable(newsId: String): View {
            openPager(newsId)
            // the system's speech engine reports it is ready
            shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
            settle()
            return screen.requireView().findViewById(R.id.readToMe)
        }
        assertTrue(readable("1001").isShown)
        // The popup shown with the button is the tooltip.
        val tooltip = shadowOf(main.application).latestPopupWindow
        assertTrue(tooltip.isShowing)
        tooltip.dismiss()
        host.navController.popBackStack()
        settle()
        assertTrue(readable("1001").isShown)
        // The same popup is still the latest, so no new tooltip appeared on the second opening.
        assertSame(tooltip, shadowOf(main.application).latestPopupWindow)
    }

    private fun openPager(newsId: String): NewsView {
        // Every article here opens within channel "100".
        host.navController.navigate(R.id.newsPager, bundleOf("channelId" to "100", "newsId" to newsId))
        settle { current()?.loadState == NewsView.LoadState.DONE }
        return current()!!
    }

    /**
     * null while the screen is not a NewsFragment, which lets readiness checks simply fail until
     * it is.
     */
    private fun current(): NewsView? = (screen as? NewsFragment)?.currentNewsView

    /**
     * Takes the first match in depth-first order and throws if there is none.
     */
    private inline fun <reified T : View> find(view: View): T = all(view).filterIsInstance<T>().first()

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()

    /**
     * Only shown TextViews count, so hidden placeholders do not satisfy text checks.
     */
    private fun texts(view: View) = all(view).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }

    /** Lets the main looper run, waiting in real time (at most 10 s) until the screen is ready. */
    private fun settle(ready: () -> Boolean = { true }) {
        val deadline = System.currentTimeMillis() + 10_000
        do {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
        } while (!ready() && System.currentTimeMillis() < deadline)
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS) }
    }
}
