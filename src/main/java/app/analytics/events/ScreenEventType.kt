/*
 * Supplies name prefixes for view events: trackScreenEvent appends an optional suffix to path, and
 * trackChannel builds on CHANNEL.
 */
package app.analytics.events

import pl.pomponik.plotki.obsalix.news.R

enum class ScreenEventType(val path: String, val screenId: Int? = null){
    CHANNEL("Ekran"),
    WIDGET("Ekran_widget"),
    WEATHER("Ekran_widget_pogoda", R.id.weatherScreen),
    WEBVIEW("Ekran_webview"),
    ABOUT_APP("Ekran_o_aplikacji", R.id.aboutAppNav),
    SETTINGS_NOTIFICATION("Ekran_Ustawienia", R.id.notificationSettingsNav),
    CATEGORIES("Ekran_kategorie", R.id.categoriesOrderNav),
    DEFAULT("Ekran_domyslna");

    companion object{
        /**
         * Entries without a screenId share the null key, which resolves to DEFAULT as the last
         * one.
         */
        val screenById = values().associateBy { it.screenId }
    }
}
