/*
 * Builds the process-wide state that the rest of the app reads from static holders: preferences
 * and logging, the mobile services flavor, HTTP clients and the Retrofit API service, the feed
 * database, ad placement codes, analytics and the push handler. onCreate runs these steps in a
 * fixed order because later ones read what earlier ones stored; the ad prefix depends on the
 * chosen services flavor, and the Retrofit service depends on the shared HTTP client. The
 * companion object caches screen-derived padding sizes, refreshed at creation and on every
 * configuration change. The class also acts as the consent listener, relaying consent screen
 * events to audience tracking.
 */
package pl.obsalix.news

import android.content.res.Configuration
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.res.ResourcesCompat
import androidx.multidex.MultiDexApplication
import app.modules.bridge.holder.SingletonHolder
import app.logging.LoggerHolder
import app.services.Implementation
import app.services.ImplementationRegistry
import app.push.PushManager
import app.consent.RodoActionListener
import app.consent.RodoManager
import app.analytics.iwa.IwaSdk
import analytics.tracking.message.Identifiers.IdentifiersBuilder
import app.modules.news.AppEnvironment
import app.ad.place.AdPlace
import app.ad.place.CategoryConstants
import app.modules.news.ads.TextLinkAdPlace
import app.analytics.events.AnalyticsTracker
import app.feed.service.FeedService
import app.feed.service.FontScale
import app.modules.news.feed.api.ApiConfig
import app.modules.news.feed.api.ObsalixApiService
import app.analytics.net.converter.AnnotationConverterFactory
import app.db.store.NewsDatabase
import app.network.ApiClients
import app.network.UserAgentInterceptor
import app.notification.PushService
import app.notification.createNotificationChannel
import com.chibatching.kotpref.Kotpref
import com.gemius.sdk.Config
import com.gemius.sdk.audience.AudienceConfig
import com.gemius.sdk.audience.BaseConfig
import com.huawei.hms.api.HuaweiApiAvailability
import com.google.android.gms.ads.AdSize
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeUnit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.OkHttpClient
import pl.obsalix.news.audioplayer.AudioPlayerService
import pl.obsalix.news.backend.AppPreferences
import pl.pomponik.plotki.obsalix.news.R
import retrofit2.Retrofit
import timber.log.Timber

open class ObsalixNewsApplication : MultiDexApplication(), RodoActionListener {

    /**
     * Both are implemented in the native library loaded by the init block; onCreate picks one of
     * them by environment to become ApiConfig.apiKey.
     */
    external fun getNativeKey1(): String;

    external fun getNativeKey2(): String;

    companion object {
        /**
         * Pixel sizes shared across the app; they stay zero until updateScreenMetrics first runs
         * with a non-null application.
         */
        var screenWidth = 0
        var appPadding = 0
        var newsContentFirstPadding = 0
        var newsContentSecondPadding = 0
        var newsContentThirdPadding = 0

        private fun setApplication(obsalixNewsApplication: ObsalixNewsApplication?) {

        }

        /**
         * Each padding is the screen width times a fractional dimension resource, truncated toward
         * zero by toInt; a width of 1080 and a resource value of 0.04 give 43.2, stored as 43. A
         * null application leaves every value unchanged.
         */
        fun updateScreenMetrics(application: ObsalixNewsApplication?) {
            setApplication(application)
            // Update sizes
            if (application != null) {
                screenWidth = application.resources.displayMetrics.widthPixels
                appPadding = (screenWidth * ResourcesCompat.getFloat(
                    application.resources,
                    R.dimen.appPaddingPercent
                )).toInt()
                newsContentFirstPadding = (screenWidth * ResourcesCompat.getFloat(
                    application.resources,
                    R.dimen.newsContentFirstPadding
                )).toInt()
                newsContentSecondPadding = (screenWidth * ResourcesCompat.getFloat(
                    application.resources,
                    R.dimen.newsContentSecondPadding
                )).toInt()
                newsContentThirdPadding = (screenWidth * ResourcesCompat.getFloat(
                    application.resources,
                    R.dimen.newsContentThirdPadding
                )).toInt()

                Timber.d("width-> $screenWidth, $appPadding, $newsContentFirstPadding, $newsContentSecondPadding, $newsContentThirdPadding")
            }
        }
    }

    init {
        // Runs at construction, before onCreate, so the native key methods are bound by the time
        // onCreate calls them.
        System.loadLibrary("keys")
    }

    override fun onCreate() {
        super.onCreate()
        // Kotpref's initializer artifact (a content provider) is not served here, so the
        // preferences get their context before AppPreferences is first read below.
        Kotpref.init(this)
        Timber.i("Application onCreate")
        // Errors that RxJava cannot deliver to a subscriber go to ErrorConsumer instead of
        // RxJava's default handling.
        RxJavaPlugins.setErrorHandler(ErrorConsumer.instance)

        AppCompatDelegate.setDefaultNightMode(AppPreferences.nightMode)

        Timber.plant(LogTree())

        val gmsAvailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
            this,
            GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE
        )
        val hmsAvailability = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this)
        // GMS is chosen unless its status is 1 or 9; failing that, HMS is chosen unless its status
        // is 1 or 9; if both report one of those, a warning is logged and GMS is still used. For
        // example, GMS status 1 with HMS status 0 selects HMS.
        ImplementationRegistry.currentImplementation = when {
            !setOf(
                1,
                9
            ).contains(
                gmsAvailability
            ) -> Implementation.GMS
            !setOf(
                1,
                9
            ).contains(
                hmsAvailability
            ) -> Implementation.HMS
        else -> {
            Timber.w(
                "Mobile Services missing, GMS availability $gmsAvailability, HMS availability $hmsAvailability"
            )
            Implementation.GMS
        }
        }
        Timber.i(
            "Mobile Service Bridge (0.0.32): Initialized successfully with ${ImplementationRegistry.currentImplementation}"
        )

        LoggerHolder.instance.setCollectionEnabled(true)

        updateScreenMetrics(this)

        // Both clients share 6-second connect and read timeouts and the same User-Agent
        // interceptor; the stream client differs only in not following redirects, so a redirect
        // response is handed back to the caller as it is.
        val client = OkHttpClient.Builder()
        client.connectTimeout(6, TimeUnit.SECONDS)
        client.readTimeout(6, TimeUnit.SECONDS)
        client.addInterceptor(UserAgentInterceptor("pl.pomponik.plotki.obsalix.news", "4.2.24"))
        ApiClients.instance = client.build()

        val streamClient = OkHttpClient.Builder()
        streamClient.connectTimeout(6, TimeUnit.SECONDS)
        streamClient.readTimeout(6, TimeUnit.SECONDS)
        streamClient.addInterceptor(UserAgentInterceptor("pl.pomponik.plotki.obsalix.news", "4.2.24"))
        streamClient.followRedirects(false)
        streamClient.followSslRedirects(false)
        ApiClients.streamClient = streamClient.build()

        // ITG, RC and LIVE each map to their own base URL resource; ITG also selects the second
        // native key below, while RC and LIVE use the first.
        val baseUrl = getString(
            when (AppEnvironment.instance.current) {
                AppEnvironment.Environment.ITG -> R.string.api_itg_url
                AppEnvironment.Environment.RC -> R.string.api_rc_url
                AppEnvironment.Environment.LIVE -> R.string.api_prod_url
            }
        )

        ApiConfig.apiKey = if ( AppEnvironment.instance.current == AppEnvironment.Environment.ITG ) {
            getNativeKey2()
        } else {
            getNativeKey1()
        }

        ApiConfig.appName = "pomponik"

        // ApiClients.instance must already be built above, since this builder takes it as its HTTP
        // client; the created service is kept globally in ApiConfig.
        val retrofitBuilder = Retrofit.Builder()
        retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        retrofitBuilder.addConverterFactory(AnnotationConverterFactory())
        retrofitBuilder.baseUrl(baseUrl)
        retrofitBuilder.client(ApiClients.instance)
        ApiConfig.apiService = retrofitBuilder.build().create(
            ObsalixApiService::class.java
        )

        FeedService.appContext = this
        FeedService.db = NewsDatabase(this)
        // Every process start resets the install state to NOT_INSTALLED.
        FeedService.instance.installState = FeedService.InstallState.NOT_INSTALLED
        FontScale.SYSTEM.applySystemScale(this)

        // Reads the flavor chosen above, so it must come after that selection; every ad code below
        // is this prefix plus a fixed suffix, for example the prefix followed by news_rectangle.
        val adPrefix = getString(
            if ( ImplementationRegistry.currentImplementation == Implementation.GMS ) {
                R.string.appAdsPrefix
            } else {
                R.string.appHmsAdsPrefix
            }
        )
        // The same size list, 336 by 280 plus the medium rectangle, is passed to every AdPlace
        // below, and each place also gets 336 and 280 as separate arguments.
        val defaultSizes = arrayOf(
            AdSize(336, 280),
            AdSize.MEDIUM_RECTANGLE
        ).toCollection(ArrayList())

        CategoryConstants.sgRectangle1 = AdPlace(
            adPrefix + "sg_rectangle_1",
            defaultSizes, 336, 280
        )
        CategoryConstants.sgRectangle2Najpop = AdPlace(
            adPrefix + "sg_rectangle_2_najpop",
            defaultSizes, 336, 280
        )
        CategoryConstants.sgRectangle3Sport = AdPlace(
            adPrefix + "sg_rectangle_3_sport",
            defaultSizes, 336, 280
        )
        CategoryConstants.sgRectangle4Biznes = AdPlace(
            adPrefix + "sg_rectangle_4_biznes",
            defaultSizes, 336, 280
        )
        CategoryConstants.sgRectangle5Moto = AdPlace(
            adPrefix + "sg_rectangle_5_moto",
            defaultSizes, 336, 280
        )
        CategoryConstants.katRectangle = AdPlace(
            adPrefix + "kat_rectangle",
            defaultSizes, 336, 280
        )
        CategoryConstants.katRectangle2 = AdPlace(
            adPrefix + "kat_rectangle_2",
            defaultSizes, 336, 280
        )
        // Codes and sizes of the newest-category places are prepared but not kept
        val katNajnowszeRectangle1Code = adPrefix + "kat_najnowsze_rectangle_1"
        val katNajnowszeRectangle1Sizes = defaultSizes.toTypedArray()
        val katNajnowszeRectangle2Code = adPrefix + "kat_najnowsze_rectangle_2"
        val katNajnowszeRectangle2Sizes = defaultSizes.toTypedArray()
        CategoryConstants.newsRectangle = AdPlace(
            adPrefix + "news_rectangle",
            defaultSizes, 336, 280
        )
        CategoryConstants.newsRectangle2 = AdPlace(
            adPrefix + "news_rectangle_2",
            defaultSizes, 336, 280
        )
        CategoryConstants.newsRectangleDol = AdPlace(
            adPrefix + "news_rectangle_dol",
            defaultSizes, 336, 280
        )
        CategoryConstants.galRectangle = AdPlace(
            adPrefix + "gal_rectangle",
            defaultSizes, 336, 280
        )
        CategoryConstants.galRectangleDol = AdPlace(
            adPrefix + "gal_rectangle_dol",
            defaultSizes, 336, 280
        )
        CategoryConstants.zobaczTakze = TextLinkAdPlace(
            adPrefix + "zobacz_takze"
        )
        // The notification channel is created only once the push question has been shown.
        if ( AppPreferences.isPushQuestionShowed ) {
            applicationContext.createNotificationChannel()
        }
        // Registers this application as the consent listener, so the RodoActionListener overrides
        // at the end of the class forward consent screen events to IwaSdk.
        RodoManager.getInstance(this).listener = this

        AnalyticsTracker.appContext = applicationContext
        IwaSdk.setup(
            applicationContext,
            "Pomponik",
            IdentifiersBuilder()
        )
        Config.setLoggingEnabled(false)
        Config.setAppInfo("Pomponik", "4.2.24")

        // The audience configuration gets its hit collector host before the shared settings are
        // initialized.
        val conf: BaseConfig = AudienceConfig.getSingleton()
        conf.setHitCollectorHost("https://obsalix.hit.gemius.pl")
        (SingletonHolder.newInstance(applicationContext) as SingletonHolder).settings.initWithConfig(
            true
        )

        AudioPlayerService.appCtx = this

        // PushManager.handler may be assigned only once, and a second attempt throws. Until this
        // assignment, both messaging services drop incoming events, because they call the handler
        // null-safely.
        val pushService = PushService(this)
        if (PushManager.handler != null) {
            throw UnsupportedOperationException("You should not change MessagingService implementation")
        } else {
            PushManager.handler = pushService
        }
    }

    /**
     * Recomputes the cached widths and the font scale, so a rotation or display change is
     * reflected in the companion values.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        updateScreenMetrics(this)
        FontScale.SYSTEM.applySystemScale(this)
        super.onConfigurationChanged(newConfig)
    }

    override fun onCancelled() {
        IwaSdk.onEndPageView()
    }

    override fun onScreenPaused(activityId: Int) {
        IwaSdk.getForegroundTracker().activityPaused(activityId)
    }

    override fun onScreenResumed(activityId: Int) {
        IwaSdk.getForegroundTracker().activityResumed(activityId)
    }

    override fun onScreenOpened() {
        IwaSdk.trackPageView("Pomponik_rodo")
    }

    override fun onConsentSaved(category: String, action: String, label: String) {
        IwaSdk.trackEvent(category, action, label)
    }

    private class ErrorConsumer : Consumer<Throwable> {
        // Errors passed here are deliberately ignored
        override fun accept(t: Throwable) {}

        companion object {
            /**
             * The consumer holds no state, so one shared instance is registered with RxJava.
             */
            val instance = ErrorConsumer()
        }
    }

    private class LogTree : Timber.Tree() {
        /**
         * Every priority other than verbose and debug is forwarded with the thread name in front,
         * giving for example "[main] message text"; a throwable is recorded separately after its
         * message.
         */
        override fun log(priority: Int, tag: String?, message: String, throwable: Throwable?) {
            when (priority) {
                Log.VERBOSE, Log.DEBUG -> {
                    // Verbose and debug messages are not forwarded
                }
                else -> {
                    val body = "[${Thread.currentThread().name}] $message"
                    LoggerHolder.instance.log(body)
                    if (throwable != null) {
                        LoggerHolder.instance.recordException(throwable)
                    }
                }
            }
        }
    }

}
