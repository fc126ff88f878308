/*
 * Catalogues user interactions as fixed screen, action and optional label values. AnalyticsTracker
 * passes the three fields straight to IwaSdk and calls buildEventName to form the
 * underscore-joined Firebase event name. fromNavId turns a bottom-navigation destination id into
 * its tab event. Several entries share a screen and action and differ only in label.
 * MENU_THEME_SETTINGS_CLICK and MENU_THEME_SELECTED_CLICK share all three values, as do
 * MENU_FONT_SETTINGS_CLICK and MENU_FONT_SELECT_CLICK, so each pair yields identical names.
 */
package app.analytics.events

import pl.pomponik.plotki.obsalix.news.R

/**
 * A null label adds no label segment to the built name, and IwaSdk receives it as null.
 */
enum class AnalyticsEvent(val screen: String, val action: String, val label: String? = null) {

    POCZTA_CLICK_APP("ikona_poczta", "klik", "aplikacja"),
    POCZTA_CLICK_STORE("ikona_poczta", "klik", "sklep"),

    OBSALIX_LOGO_CLICK("obsalix_logo", "klik"),

    CATEGORY_LIST_SELECT("kategoria_wybor", "klik"),
    CATEGORY_ON("kategoria_wybor", "wlacz"),
    CATEGORY_OFF("kategoria_wybor","wylacz"),
    CATEGORY_EDIT_OK("kategoria_wybor", "klik", "ok"),
    CATEGORY_EDIT_CANCEL("kategoria_wybor", "klik", "anuluj"),

    MENU_NOTIFICATION_CLICK("powiadomienia", "klik"),
    NOTIFICATION_SETTINGS_ON("powiadomienia", "wlacz", "powiadomienia_all"),
    NOTIFICATION_SETTINGS_OFF("powiadomienia", "wylacz", "powiadomienia_all"),

    MENU_RATE_APP_CLICK("ocen_aplikacje", "klik"),
    MENU_SHARE_APP_CLICK("polec_aplikacje", "klik"),
    MENU_REGULATION_CLICK("regulamin", "klik"),
    MENU_PRIVACY_POLICY_CLICK("polityka_prywatnosci", "klik"),
    MENU_THEME_SETTINGS_CLICK("wybor_motywu", "klik"),
    MENU_THEME_SELECTED_CLICK("wybor_motywu", "klik"),
    MENU_FONT_SETTINGS_CLICK("rozmiar_tekstu", "klik"),
    MENU_FONT_SELECT_CLICK("rozmiar_tekstu", "klik"),

    COMMENTS_TOP("komantarze_ikona", "klik", "gora"),
    COMMENTS_BOTTOM("komantarze_ikona", "klik", "dol"),

    VIDEO_CLICK("wideo", "klik"),

    NEWS_SCROLL("news", "scroll"),
    GALLERY_SWIPE("galeria", "swipe"),
    NEWS_PAGER_SWIPE("news", "scroll", "prawo_lewo"),
    NEWS_SHARE("news", "klik", "share"),
    NEWS_READ("news", "klik", "czytaj_play"),
    NEWS_READ_PAUSE("news", "klik", "czytaj_pause"),
    NEWS_BACK("artykul", "klik", "strzalka"),

    SG_SCROLL_CATEGORY("sg", "scroll"),
    SG_CLICK_CATEGORY("sg", "klik"),
    CATEGORY_SHOW("sg_nawigacja", "klik"),
    SERVICE_MATERIAL_CLICK("serwis_material", "klik"),
    BREAKING_NEWS_CLICK("special_news", "klik", "breaking_news"),
    SPECIAL_NEWS_CLICK("special_news", "klik", "plachta"),

    WEBVIEW_COMMENTS("webview_rodzaj", "wyswietlenie", "komentarze"),
    WEBVIEW_WIDGET("webview_rodzaj", "wyswietlenie", "widget"),
    WEBVIEW_NEWS("webview_rodzaj", "wyswietlenie", "link_news"),
    WEBVIEW_LIVE("webview_rodzaj", "wyswietlenie", "live"),
    RECOMMENDED_NEWS_CLICK("zobacz_takze", "klik"),
    NEXT_NEWS_CLICK("nastepny_artykul", "klik"),

    WEATHER_HOURS_CLICK("pogoda", "klik", "godziny"),
    WEATHER_DAYS_CLICK("pogoda", "klik","dni"),
    WEATHER_SCROLL_HOURS("pogoda", "scroll","godziny"),
    WEATHER_SCROLL_DAYS("pogoda", "scroll","dni"),
    WEATHER_MORE_CLICK("pogoda", "klik", "sprawdz_podoge"),

    TABBAR_START("tabbar", "klik", "start"),
    TABBAR_LATEST("tabbar", "klik", "najnowsze"),
    TABBAR_WIDGETS("tabbar", "klik", "dodatki"),
    TABBAR_WEATHER("tabbar", "klik", "pogoda"),
    TABBAR_LIVE("tabbar", "klik", "na_zywo"),
    TABBAR_RESULTS("tabbar", "klik", "wyniki"),
    LATEST_SCREEN_CLICK("najnowsze", "klik"),
    LATEST_SCREEN_SCROLL("najnowsze", "scroll","gora_dol"),
    LIVE_SCREEN_CLICK("na_zywo", "klik"),
    RESULTS_SCREEN_CLICK("wyniki", "klik"),
    TABBAR_CATEGORY_CLICK("kategoria_wybor", "klik_swipe", "prawo_lewo"),
    VIDEO_PLAY_CLICK("video_player", "klik"),

    INFO_NOTIFICATION_OK("powiadomienia", "klik", "wlacz"),
    INFO_NOTIFICATION_CANCEL("powiadomienia", "klik", "nie_dzieki"),
    INFO_LOCATION_OK("lokalizacja", "klik", "wlacz"),
    INFO_LOCATION_CANCEL("lokalizacja", "klik", "nie_dzieki"),

    PUSH_RECEIVED("webpush", "push"),
    PUSH_SHOW_EVENT("webpush", "view"),
    PUSH_CLICK_EVENT("webpush", "klik"),
    PUSH_CLOSE_EVENT("webpush", "zamknij"),

    GALLERY_START("galeria_scroll", "view", "start"),
    GALLERY_SCROLL("galeria_scroll", "scroll"),
    GALLERY_NEXT_PHOTO("galeria_scroll", "kolejne_zdjecie"),
    GALLERY_MORE_PHOTOS("galeria_scroll", "klik", "zobacz_zdjecia"),
    GALLERY_SCROLL_END("galeria_scroll", "view", "end"),
    GALLERY_SCROLL_HALF("galeria_scroll", "view", "polowa"),
    GALLERY_COMMENTS("galeria_scroll", "view", "komentarze_dol"),
    GALLERY_BACK("galeria_scroll", "klik", "strzalka");

    /**
     * Appends the label, extraLabel and extraSuffix to screen and action, in that fixed order,
     * each with a leading underscore. A null or blank part is left out entirely, so no empty
     * segment or doubled underscore appears. The result is not sanitized here; logFirebaseEvent
     * does that before sending.
     */
    fun buildEventName(extraLabel: String?, extraSuffix: String?): String {
        val labelPart = when {
            !label.isNullOrBlank() -> "_$label"
            else -> ""
        }
        val extraLabelPart = when {
            !extraLabel.isNullOrBlank() -> "_$extraLabel"
            else -> ""
        }
        val extraSuffixPart = when {
            !extraSuffix.isNullOrBlank() -> "_$extraSuffix"
            else -> ""
        }
        // For example, NEWS_SHARE with ("Sport", null) gives "news_klik_share_Sport", and
        // NEWS_SCROLL with (null, "  ") gives "news_scroll".
        return "${screen}_${action}${labelPart}${extraLabelPart}${extraSuffixPart}"
    }

    companion object{
        /**
         * Only the five tab destinations below map to an event, and TABBAR_WIDGETS is not among
         * them. Any other id returns null, so callers must handle a missing event.
         */
        fun fromNavId(navId: Int): AnalyticsEvent? {
           return  when(navId){
                R.id.weatherNav -> TABBAR_WEATHER
                R.id.latestNav -> TABBAR_LATEST
                R.id.liveNav -> TABBAR_LIVE
                R.id.resultsNav -> TABBAR_RESULTS
                R.id.homeNav -> TABBAR_START
               else -> null
            }
        }
    }
}
