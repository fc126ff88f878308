/*
 * A singleton holding the app's settings, persisted through Kotpref. Each stored setting is a
 * private pref delegate with a default and a storage key, exposed through a public var that reads
 * and writes it. The country fields, the location fields, the mock and tracking flags and the
 * start time are plain in-memory values. These are lost when the process restarts. getCountry
 * combines the override with the default, and applyFontSize uses the stored font scale to resize a
 * view.
 */
package pl.obsalix.news.backend

import android.location.Location
import android.util.TypedValue
import android.widget.TextView
import app.feed.service.FontScale
import com.chibatching.kotpref.KotprefModel
import com.chibatching.kotpref.enumpref.enumValuePref

object AppPreferences: KotprefModel(){
    /**
     * Names the preferences file that all delegates below share, so changing it leaves previously
     * stored values behind under the old name.
     */
    override val kotprefName = "preferences"

    private val weatherCityIdPref =         stringPref("36917", "weatherCityId")
    private val localizationForWeatherEnabledPref = booleanPref(false, "isUseLocalization")

    /**
     * Stored under key "fontSize", falling back to FontScale.SYSTEM when nothing is saved yet.
     */
    private val fontSizePref          = enumValuePref(FontScale::class, FontScale.SYSTEM, "fontSize", false)

    private val pushEnabledPref = booleanPref(false, "isPushEnabled")
    private val pushQuestionShowedPref = booleanPref(false, "isPushQuestionShowed")
    private val localizationQuestionShowedPref = booleanPref(false, "isLocalizationQuestionShowed")
    private val swipeInfoShowedPref = booleanPref(false, "isSwipeInfoShowed")
    /**
     * Captured once, when the object is first touched, and never written to storage.
     */
    private val appStartedTime = System.currentTimeMillis()
    private val rateEventsCountPref = intPref(0, "rateEventsCount")
    private val rateAlreadyShownPref = booleanPref(false, "isRateDialogAlreadyShown")
    private val rateDialogShowCountPref = intPref(0,"rateDialogShowCount")
    private val silentNotificationPref = booleanPref(true, "isSilentNotification")
    private val weatherScrollShowedPref = booleanPref(false, "isWeatherScrollShowed")
    private val readToMeTooltipShowedPref = booleanPref(false, "isReadToMeTooltipShowed")
    private val nightModePref = intPref(-100, "nightMode")
    private val lastSeenLatestNewsIdPref = stringPref("", "lastSeenLatestNewsId")
    /**
     * The stored keys, not the property names, identify these values on disk, so renaming a key
     * makes existing installs read the default again.
     */
    private val fix01102020WasRunPref = booleanPref(false, "isFix01092020WasRun")
    private val fix10022021WasRunPref = booleanPref(false, "isFix100220210WasRun")
    private val uniqueCounterPref = intPref(0, "uniqueCounter")


    var weatherCityId by weatherCityIdPref
    var isLocalizationForWeatherEnabled by localizationForWeatherEnabledPref

    var fontSize by fontSizePref
    var isPushEnabled by pushEnabledPref
    var isPushQuestionShowed by pushQuestionShowedPref
    var isLocalizationQuestionShowed by localizationQuestionShowedPref

    var defaultCountry = "PL"
    var countryOverride: String? = null
    /**
     * The override wins whenever it is non-null: "DE" set as override returns "DE", while null
     * falls back to "PL".
     */
    fun getCountry(): String = countryOverride ?: defaultCountry

    // scales the view's current pixel text size by the chosen font size
    fun applyFontSize(tv: TextView){
        // The scale multiplies the size the view has now, so applying it twice compounds: 40px
        // with a scale of 1.5 becomes 60px, then 90px.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.textSize * fontSize.scale)
    }

    var isSwipeInfoShowed by swipeInfoShowedPref
    var rateEventsCount by rateEventsCountPref
    var isRateDialogAlreadyShown by rateAlreadyShownPref
    var rateDialogShownCount by rateDialogShowCountPref
    var isSilentNotification by silentNotificationPref
    var isWeatherScrollShowed by weatherScrollShowedPref
    var isReadToMeTooltipShowed by readToMeTooltipShowedPref
    var  nightMode by nightModePref
    var  lastSeenLatestNewsId by lastSeenLatestNewsIdPref
    var isFix_01_10_2020_WasRun by fix01102020WasRunPref
    var isFix_10_02_2021_WasRun by fix10022021WasRunPref
    internal var uniqueCounter by uniqueCounterPref

    /**
     * Unlike the delegated properties, these three hold no pref and reset to their initial values
     * on every process start.
     */
    var lastLocation : Location? = null
    var mockModeEnabled = false
    var locationTrackingEnabled = false
}
