package pl.obsalix.news

import app.push.PushManager

/**
 * The app as Robolectric starts it anew for each test in one JVM. The application accepts one push
 * handler per process, so the handler that the previous test's application set is dropped first.
 */
class TestObsalixNewsApplication : ObsalixNewsApplication() {
    override fun onCreate() {
        PushManager.handler = null
        super.onCreate()
    }
}
