/*
 * Runs the app's data layer against a local news server, which is started before each test. The
 * tests cover install and the channel list, paged channel news, native articles and web-page
 * articles, weather by city and by coordinates, and the news of the day. They also cover the local
 * database of seen news, poll votes and notification hashes, with its expiry cleanup. Results are
 * read either by blocking on the returned Single or with awaitMain, which waits until an
 * asynchronous callback has set a value.
 */
package app.feed.service

import app.api.ServiceHolder
import app.channel2.ListType
import app.channel2.NewsListRepository
import app.db.store.CleanupTask
import app.model.subscription.SubscriptionPeriods
import app.modules.news.feed.api.ApiConfig
import app.news.AUnknownWebPage
import app.portal.news.service.api.ApiClient
import app.portal.news.service.api.CityWeatherResponseMapper
import app.portal.news.service.api.GeoWeatherResponseMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.obsalix.news.TestNewsServer
import pl.obsalix.news.awaitMain
import pl.obsalix.news.backend.api.converter.EmbedsConverter
import pl.obsalix.news.backend.api.pojo.channel.CategoryViewType
import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews
import pl.obsalix.news.backend.db.notification.DNotification
import pl.obsalix.news.backend.db.seennews.DSeenNews
import remote.api.weather.request.createWeatherRequest

/** The data layer's jobs against the stand-in news server, through the app's own service calls. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val base = "http://127.0.0.1:${TestNewsServer.PORT}/"

    @Before
    fun server() {
        TestNewsServer.start()
    }

    @Test
    fun installLoadsTheChannelList() {
        FeedService.install()
        var result: FeedService.InstallResult? = null
        // The subscription stores the install result, and awaitMain waits until it is set. A null
        // cause is what the test accepts as a successful install.
        FeedService.observeInstallResults().subscribe { result = it.value }

        assertNull(awaitMain { result }.cause)
        assertEquals(listOf("Gwiazdy", "Telewizja", "Styl życia", "Muzyka"), FeedService.instance.channels.map { it.title })
        // The default channel is checked on its own, since its title is not in the channels list
        // above.
        assertEquals("Najnowsze", FeedService.instance.defaultChannel!!.title)
    }

    @Test
    fun channelNewsLoadPageByPage() {
        val first = ServiceHolder.getList("100", 0, 4).blockingGet()
        // The second pack starts from the first pack's nextPackId, so four ids per request give
        // 1001 to 1004 and then 1005 to 1008.
        val second = ServiceHolder.getList("100", first.nextPackId!!, 4).blockingGet()
        assertEquals(listOf("1001", "1002", "1003", "1004"), first.entries.map { it.id })
        assertEquals(listOf("1005", "1006", "1007", "1008"), second.entries.map { it.id })

        // The channel's list as the app pages it: one pack holds all, and the end is reached.
        val channel = NewsListRepository("101", "Gwiazdy", null, CategoryViewType.TILE_BIG, ListType.REGULAR)
        var paged: androidx.paging.PagedList<app.news.NewsItem>? = null
        channel.loadPagedList().subscribe { list -> paged = list }
        val list = awaitMain { paged }
        // Touching the last index triggers any further page load, and the unchanged four ids show
        // that none followed.
        list.loadAround(list.size - 1)
        assertEquals(listOf("1001", "1003", "1006", "1009"), list.map { it.id })
    }

    @Test
    fun articleLoadsNativeOrAsWebPage() {
        val url = base + "strony/marta-lis-wraca-na-scene.html"
        val native = FeedService.instance.getNewsContent(url).blockingGet() as AObsalixNativeNews
        assertEquals("Marta Lis wraca na scenę po dwóch latach przerwy", native.title)
        // The native article must hold at least one embed of every registered embed type, compared
        // as sets of classes.
        assertEquals(EmbedsConverter.embedTypes.values.toSet(), native.embeds.map { it.javaClass }.toSet())

        val page = base + "strony/kulisy-proby-generalnej.html"
        // A page that does not load as a native article comes back as an AUnknownWebPage holding
        // the same URL.
        assertEquals(AUnknownWebPage(page), FeedService.instance.getNewsContent(page).blockingGet())
    }

    @Test
    fun weatherLoadsByCityAndByCoordinates() {
        val path = "articleSg/v4/getWeatherDaysHours"
        // execute takes the request, the endpoint path, the query parameters and a mapper, and the
        // city request sends cId 41204.
        val city = ApiClient.execute(createWeatherRequest(ApiClient.service, ApiClient.apiKey, "41204"),
            path, mapOf("cId" to "41204"), CityWeatherResponseMapper).map { SubscriptionPeriods(it) }.blockingGet()
        assertEquals("Kraków", city.subtitle)
        // The days are keyed by Polish long dates in order, and this answer has three of them.
        assertEquals(listOf("czwartek, 15 maja", "piątek, 16 maja", "sobota, 17 maja"), city.longPeriods.periods.keys.toList())

        // The named arguments pick the coordinate overload of createWeatherRequest, and the query
        // map is empty.
        val geo = ApiClient.execute(createWeatherRequest(ApiClient.service, ApiClient.apiKey, lat = 54.3f, lng = 18.6f),
            path, mapOf(), GeoWeatherResponseMapper).map { SubscriptionPeriods(it) }.blockingGet()
        assertEquals("Gdańsk", geo.subtitle)
    }

    @Test
    fun newsOfTheDayLoadsItsBlocks() {
        val day = ApiConfig.apiService.getNewsOfTheDay(ApiConfig.apiKey).blockingGet()

        assertEquals("Temat dnia", day.validatedSpecialNews.header)
        assertEquals(listOf("1001", "1006", "1009"), day.validatedSpecialNews.news.map { it.id })
        assertEquals("1002", day.validatedBreakingNews.news.id)
        assertEquals("1003", day.validatedBreakingLiveNews.news.id)
    }

    @Test
    fun seenNewsPollVotesAndNotificationHashesAreKeptUntilTheyExpire() {
        val db = FeedService.db
        // Both calls mark the same page. The query string and the scheme are dropped before
        // storing, so the box holds a single entry made of host, port and path.
        FeedService.markNewsSeen(base + "strony/a.html?utm=x")
        FeedService.markNewsSeen(base.replace("http", "https") + "strony/a.html")
        // This poll expires a minute from now, so the cleanup keeps it.
        db.addPoll("poll-1", System.currentTimeMillis() + 60_000)
        val push = mapOf("title" to "Pilne", "url" to base + "strony/a.html")
        // The push counts as new until its hash is put, and after that the same map counts as a
        // duplicate.
        assertFalse(FeedService.isNotificationDuplicated(push))
        FeedService.putNotificationHash(push)

        assertEquals(listOf("127.0.0.1:8765/strony/a.html"), db.seenNewsBox.all.map { it.url })
        assertTrue(FeedService.isNotificationDuplicated(push))

        // One millisecond in the past is already expired, so CleanupTask removes every entry added
        // with this time.
        val past = System.currentTimeMillis() - 1
        db.addPoll("poll-old", past)
        db.seenNewsBox.put(DSeenNews(url = "old", expireMs = past))
        db.notificationBox.put(DNotification(hash = "old", expireMs = past))
        CleanupTask(db).run()
        assertEquals(listOf("poll-1"), db.pollBox.all.map { it.pollId })
        assertEquals(listOf("127.0.0.1:8765/strony/a.html"), db.seenNewsBox.all.map { it.url })
        // Only the unexpired notification hash remains after cleanup.
        assertEquals(1, db.notificationBox.count())
    }
}
