package pl.obsalix.news

import app.consent.RodoManager
import app.consent.RodoPreferences
import app.feed.service.FeedService
import app.push.PushManager
import app.util.optional.Optional
import com.chibatching.kotpref.Kotpref
import com.squareup.picasso.PicassoProvider
import pl.obsalix.news.backend.AppPreferences

/**
 * The app as Robolectric starts it anew for each test in one JVM, whose static state outlives a test:
 * the push handler (one per process), the consent singletons, the preferences object and the feed service's
 * last install result, which keep the previous test's application and values, are dropped first, as a new process would have them.
 */
class TestObsalixNewsApplication : ObsalixNewsApplication() {
    override fun onCreate() {
        PushManager.handler = null
        RodoManager.instance = null
        RodoPreferences.instance = null
        Kotpref.init(this)
        AppPreferences.clear()
        FeedService.instance.publisher.onNext(Optional())
        // The system starts picasso's provider from the library's manifest, which is not merged here.
        PicassoProvider().attachInfo(this, null)
        super.onCreate()
    }
}
