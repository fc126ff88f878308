package pl.obsalix.news

import android.content.pm.ProviderInfo
import androidx.appcompat.app.AppCompatDelegate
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
 * last install result and the activities' night-mode delegates, which keep the previous test's application and values, are dropped first, as a new process would have them.
 * The oembed.url setting points the oEmbed clients (Twitter, Facebook, Instagram) at the stand-in news server.
 */
class TestObsalixNewsApplication : ObsalixNewsApplication() {
    override fun onCreate() {
        System.setProperty("oembed.url", "http://127.0.0.1:${TestNewsServer.PORT}/")
        PushManager.handler = null
        RodoManager.instance = null
        RodoPreferences.instance = null
        Kotpref.init(this)
        AppPreferences.clear()
        FeedService.instance.publisher.onNext(Optional())
        // Android creates the manifest's providers before the application; Robolectric doesn't.
        PicassoProvider().attachInfo(this, ProviderInfo().apply { authority = "$packageName.com.squareup.picasso" })
        // The previous tests' activities, which a night-mode change would recreate.
        (AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<*>).clear()
        super.onCreate()
    }
}
