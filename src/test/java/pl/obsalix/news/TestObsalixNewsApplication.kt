package pl.obsalix.news

import app.consent.RodoManager
import app.consent.RodoPreferences
import app.push.PushManager

/**
 * The app as Robolectric starts it anew for each test in one JVM. The application accepts one push
 * handler per process, so the handler that the previous test's application set is dropped first; so are
 * the consent singletons, which keep the first application's context and preferences file.
 */
class TestObsalixNewsApplication : ObsalixNewsApplication() {
    override fun onCreate() {
        PushManager.handler = null
        RodoManager.instance = null
        RodoPreferences.instance = null
        super.onCreate()
    }
}
