/*
 * Describes trackable screens. path becomes the sanitized screen name sent to MobileAnalytics and
 * IwaSdk. A non-null screenPath becomes the Gemius identifier for a partial pageview; null skips
 * it. screenId is the navigation destination used for lookup.
 */
package app.analytics.events

import pl.pomponik.plotki.obsalix.news.R

enum class Screen(val path: String, val screenPath: String?, val screenId: Int? = null)
{
    START("Pomponik", null, R.id.homeScreen),
    WIDGET("widget_", "0nJAUis.z0TWU3m9WltYH8Pc71aW0tre9NB29puF5i7.17", R.id.widget),
    INFO_WEATHER("ustawienia_lokalizacji", ".KGQ1.Skf2HrYW_o9PQ.lGYT3yiZGzscLztZHikTGpL.i7", R.id.weatherInfoFragment),
    LATEST("Najnowsze", ".K3guvQCvwQbbt4pTTsWn6ScnDPGlwxRuqqgw5paibH.Z7", R.id.latestScreen),
    WEATHER("Pogoda", null, R.id.weatherScreen),
    LIVE("Na_Zywo", null, R.id.widgetLive),
    RESULTS("Wyniki","nFuapsyDtyfPQdBEtOCZYaQsXfbiBcdXRlzpofAANiH.Q7", R.id.widgetResults),
    COMMENTS("komentarze", ScreenUrlPath.COMMENTS.value, null),
    WEBVIEW("webview", ScreenUrlPath.WEBVIEW.value, null),
    ABOUT_APP("o_aplikacji", ScreenUrlPath.ABOUT_APP.value, R.id.aboutAppNav),
    INFO_NOTIFICATION("powiadomienia_tutorial", ScreenUrlPath.INFO_NOTIFICATION.value, R.id.notificationInfoFragment),
    SETTINGS_NOTIFICATION("ustawienia", ScreenUrlPath.SETTINGS_NOTIFICATION.value, R.id.notificationSettingsNav),
    CATEGORIES("Wiecej",".KE6u.SkS3qLZKBmHPZ4EGYTPzKZGvtNBbZpYtQX8qj.f7", R.id.categoriesOrderNav),
    DEFAULT("domyslna", ScreenUrlPath.DEFAULT.value, null);

    companion object{
        /**
         * associateBy keeps the last entry for each key, so the null key shared by COMMENTS,
         * WEBVIEW and DEFAULT resolves to DEFAULT. An unknown id returns null.
         */
        val screenById = values().associateBy { it.screenId }

    }
}
