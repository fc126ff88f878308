package app.services.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.util.chooseByImplementation
import com.google.firebase.analytics.FirebaseAnalytics
import com.huawei.hms.analytics.HiAnalytics

/**
 * Screen and event analytics of the selected mobile services: Firebase Analytics on GMS, HMS
 * Analytics on HMS. Callers get a tracker through MobileAnalytics.factory.create(context).
 */
class MobileAnalytics private constructor(val tracker: Tracker) {

    interface Tracker {
        /** Reports one view of the named page (a screen_view event with its screen_name). */
        fun trackPage(pageName: String)

        /** Names the screen the activity shows now; classOverride replaces the activity class name. */
        fun trackScreen(activity: Activity, screenName: String, classOverride: String?)

        fun logEvent(name: String, params: Bundle?)
    }

    object Factory {
        fun create(context: Context): MobileAnalytics {
            val appContext = context.applicationContext ?: context
            return MobileAnalytics(chooseByImplementation({ HmsTracker(appContext) }, { FirebaseTracker(appContext) }))
        }
    }

    private class FirebaseTracker(private val context: Context) : Tracker {
        override fun trackPage(pageName: String) = logEvent(SCREEN_VIEW, pageBundle(pageName))

        override fun trackScreen(activity: Activity, screenName: String, classOverride: String?) =
            FirebaseAnalytics.getInstance(context).setCurrentScreen(activity, screenName, classOverride)

        override fun logEvent(name: String, params: Bundle?) = FirebaseAnalytics.getInstance(context).logEvent(name, params)
    }

    private class HmsTracker(private val context: Context) : Tracker {
        override fun trackPage(pageName: String) = logEvent(SCREEN_VIEW, pageBundle(pageName))

        override fun trackScreen(activity: Activity, screenName: String, classOverride: String?) =
            HiAnalytics.getInstance(context).setCurrentActivity(activity, screenName, classOverride)

        override fun logEvent(name: String, params: Bundle?) = HiAnalytics.getInstance(context).onEvent(name, params)
    }

    companion object {
        private const val SCREEN_VIEW = "screen_view"

        val factory = Factory

        private fun pageBundle(pageName: String) = Bundle().apply { putString("screen_name", pageName) }
    }
}
