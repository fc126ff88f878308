/*
 * A weather panel that shows a horizontal forecast list with an hours/days toggle, a location
 * label and a date label kept in step with the list. attachService must run first, because it sets
 * the lateinit listener and FeedService that every load and click uses. It then loads by the last
 * location event or by the stored city id. loadWeather maps the API response to
 * SubscriptionPeriods, caches it in the service's memoryDb and delivers it on the main thread.
 * setUpWeatherData turns that data into the adapter's hour and day lists. Until a preference
 * records that it was shown, a hint scroll runs forward and then back, and its scheduled tasks are
 * cancelled on detach.
 */
package pl.obsalix.news.list.type.home.weather

import android.content.Context
import android.content.res.Resources
import android.location.Location
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import app.info.events.ValueListener
import app.location.LocationEvent
import app.location.LocationPermissionManager
import app.feed.service.FeedService
import app.portal.news.service.api.ApiClient
import app.portal.news.service.api.CityWeatherResponseMapper
import app.portal.news.service.api.GeoWeatherResponseMapper
import app.model.subscription.SubscriptionPeriods
import app.portal.news.ui.UiEvent
import app.portal.news.ui.list.home.weather.WeatherAdapter
import app.portal.news.ui.list.home.weather.WeatherDayHeader
import app.portal.news.ui.list.home.weather.WeatherErrorHandler
import app.portal.news.ui.list.home.weather.WeatherItem
import app.portal.news.ui.list.home.weather.WeatherListItem
import app.portal.news.ui.list.home.weather.WeatherSubscribeHandler
import app.portal.news.ui.list.home.weather.WeatherSuccessHandler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import pl.obsalix.news.backend.AppPreferences
import pl.pomponik.plotki.obsalix.news.R
import remote.api.weather.request.createWeatherRequest
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * Implements LocationPermissionManager.LocationListener, so that once attachService registers it,
 * location state changes arrive in onLocationEvent.
 */
class WeatherView @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null,
                                            defStyleAttr: Int = 0) :
        ConstraintLayout(
            context,
            attrs,
            defStyleAttr
        ), LocationPermissionManager.LocationListener{

    /**
     * Whole-screen width in pixels divided by an integer resource, using integer division. For
     * example, 1080 px and a resource value of 4 give 270. It is taken from system display
     * metrics, not from this view's own width.
     */
    private var spanCount: Int = 0
    private val adapter: WeatherAdapter
    /**
     * Reading this before attachService throws UninitializedPropertyAccessException, for example
     * on a location-label click.
     */
    private lateinit var eventListener: ValueListener
    private lateinit var service: FeedService
    /**
     * Holds the scheduled hint-scroll tasks so that onDetachedFromWindow can cancel any that have
     * not run yet.
     */
    private var disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Both tasks are built once with a reference to this view, so the forward task can schedule
     * this view's own back task.
     */
    private val scrollForwardTask =
        ScrollRunnable(
            ScrollRunnable.FORWARD,
            this
        )
    private val scrollBackTask =
        ScrollRunnable(
            ScrollRunnable.BACK,
            this
        )

    init{
        // Reads the resource through the view's resources, which are ready before inflation. The
        // adapter is built before inflating, so the scroll listener below can capture it.
        spanCount = Resources.getSystem().displayMetrics.widthPixels /
                resources.getInteger(R.integer.weatherItemsSpanCount)
        adapter = WeatherAdapter(spanCount, true)

        LayoutInflater.from(context).inflate(R.layout.weather_view, this, true)

        findViewById<TextView>(ViewIds.btnDays).setOnClickListener(
            ClickListener(
                ClickListener.DAYS,
                this
            )
        )

        findViewById<TextView>(ViewIds.btnHours).setOnClickListener(
            ClickListener(
                ClickListener.HOURS,
                this
            )
        )

        findViewById<TextView>(ViewIds.tvLocation).setOnClickListener(
            ClickListener(
                ClickListener.LOCATION_CLICK,
                this
            )
        )

        // Keeps the date label showing the date of the first visible item, and reports forward
        // scrolls to analytics.
        findViewById<RecyclerView>(ViewIds.weatherList).addOnScrollListener(object: RecyclerView.OnScrollListener(){

            // Remembers the sign of the last horizontal delta, because onScrollStateChanged gets
            // no delta of its own.
            var scrolledForward = false

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                scrolledForward = dx > 0
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val firstVisItem = layoutManager.findFirstVisibleItemPosition()
                // The first visible position is -1 when nothing is laid out, and indexing the
                // items with it would fail.
                if(firstVisItem == -1)
                    return
                val item : WeatherListItem?
                if(adapter.items.isNotEmpty()) {
                    item = adapter.items[firstVisItem]
                }else{
                    item = null
                }
                if(item != null) {
                    item.let {
                        findViewById<WeatherDateView>(ViewIds.dateLbl).setData(it.date)
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // After a forward scroll, the start of a new drag reports whether the last item
                // was visible: do_konca if it was, nie_do_konca if not. When the list settles
                // idle, only the reached-end case is reported.
                if(scrolledForward &&
                    newState == RecyclerView.SCROLL_STATE_DRAGGING ){
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
                    if(lastVisibleItemPos == adapter.itemCount - 1){
                        trackScroll(this@WeatherView, true)
                    } else{
                        trackScroll(this@WeatherView, false)
                    }
                }

                if(scrolledForward &&
                    newState == RecyclerView.SCROLL_STATE_IDLE ){
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val lastVisibleItemPos = layoutManager.findLastVisibleItemPosition()
                    if(lastVisibleItemPos == adapter.itemCount - 1){
                        trackScroll(this@WeatherView, true)
                    }
                }
            }
        })

        // Claims horizontal drags from a vertically scrolling parent, so that it does not
        // intercept them.
        findViewById<RecyclerView>(ViewIds.weatherList).setOnTouchListener(object: View.OnTouchListener{

            var lastX: Float = 0f;
            var lastY: Float = 0f;

            override fun onTouch(view: View, event: MotionEvent): Boolean {
                when(event.action){
                    // A new gesture measures its moves from where it starts.
                    MotionEvent.ACTION_DOWN -> {
                        lastX = event.x
                        lastY = event.y
                    }
                    MotionEvent.ACTION_CANCEL -> {
                        parent?.requestDisallowInterceptTouchEvent(false)
                        // The returned value comes from this WeatherView's onTouchEvent, not the
                        // list's. It decides whether the list's own touch handling is skipped.
                        return onTouchEvent(event)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val diffX = event.x - lastX
                        val diffY = event.y - lastY
                        // lastX and lastY move on each event, so the difference is measured per
                        // event, not for the whole gesture. A step of 30 px sideways and 10 px
                        // down qualifies, because 30 > 25 and 30 > 10. Steady 10 px steps never
                        // qualify.
                        if(abs(diffX) > 25 && abs(diffX) > abs(diffY)){
                            parent?.requestDisallowInterceptTouchEvent(true)
                        }
                        lastX = event.x
                        lastY = event.y
                        return onTouchEvent(event)
                    }
                    MotionEvent.ACTION_UP -> {
                        // Gives interception back to the parent once the gesture ends, as
                        // ACTION_CANCEL does above.
                        parent?.requestDisallowInterceptTouchEvent(false)
                        return onTouchEvent(event)
                    }
                }
                return onTouchEvent(event)
            }

        })

        findViewById<RecyclerView>(ViewIds.weatherList).adapter = adapter
    }

    /**
     * FORWARD scrolls 300 px right over 2000 ms and schedules BACK 2000 ms later. BACK sets the
     * shown preference and scrolls 300 px left over 1500 ms. If disposables are cleared before
     * BACK runs, the preference stays unset, so the hint runs again on the next data setup.
     */
    class ScrollRunnable(private val runnableMode: Int, private val weatherView: WeatherView) : Runnable{
        companion object{
            const val FORWARD = 1
            const val BACK = 0
        }

        override fun run() {
            if(runnableMode == FORWARD) {
                weatherView.findViewById<RecyclerView>(ViewIds.weatherList)
                    .smoothScrollBy(300, 0, null, 2000)
                weatherView.disposables.add(
                    AndroidSchedulers.mainThread()
                        .scheduleDirect(weatherView.scrollBackTask, 2000L, TimeUnit.MILLISECONDS)
                )
            }
            if(runnableMode == BACK) {
                AppPreferences.isWeatherScrollShowed = true
                weatherView.findViewById<RecyclerView>(ViewIds.weatherList)
                    .smoothScrollBy(-300, 0, null, 1500)
            }
        }
    }

    /**
     * DAYS and HOURS log a click, switch the adapter's mode and jump to the first item.
     * LOCATION_CLICK turns on location for weather and sends REQUEST_LOCATION through the listener
     * set in attachService.
     */
    class ClickListener(private val mode: Int, private val weatherView: WeatherView)
        : View.OnClickListener {

        companion object {
            const val DAYS = 0
            const val HOURS = 1
            const val LOCATION_CLICK = 2
        }

        override fun onClick(view: View?) {
            when(mode){
                DAYS -> {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.WEATHER_DAYS_CLICK)
                    WeatherView.setAdapterMode(weatherView, true)
                    // Jumps without animation, because the list content has just been replaced.
                    weatherView.findViewById<RecyclerView>(ViewIds.weatherList).scrollToPosition(0)
                }

                HOURS -> {
                    AnalyticsTracker.trackEvent(AnalyticsEvent.WEATHER_HOURS_CLICK)
                    WeatherView.setAdapterMode(weatherView, false)
                    weatherView.findViewById<RecyclerView>(ViewIds.weatherList).scrollToPosition(0)
                }

                LOCATION_CLICK -> {
                    AppPreferences.isLocalizationForWeatherEnabled = true
                    weatherView.eventListener.onValueChanged(UiEvent.REQUEST_LOCATION)
                }
            }
        }
    }

    companion object {

        /**
         * Forwards to the private setUpAdapterMode, so the nested ClickListener can switch modes
         * through the companion.
         */
        private fun setAdapterMode(weatherView: WeatherView, forDays: Boolean){
            weatherView.setUpAdapterMode(forDays)
        }

        /**
         * A non-null cityId takes priority over location. If neither is usable,
         * IllegalArgumentException is thrown before any request is made, for example when DETECTED
         * carries a null location. Coordinates are sent as Float strings, so a latitude of 52.25
         * is sent as "52.25".
         */
        private fun loadWeather(weatherView: WeatherView,
                                location: Location? = null,
                                cityId: String? = null){
            val service = weatherView.service
            val lat = location?.latitude?.toFloat()
            val lng = location?.longitude?.toFloat()
            val memoryDb = service.memoryDb
            val request = if(cityId != null){
                ApiClient.execute(
                    createWeatherRequest(ApiClient.service, ApiClient.apiKey, cityId),
                    "articleSg/v4/getWeatherDaysHours",
                    mapOf("cId" to cityId),
                    CityWeatherResponseMapper
                )
            }else{
                if(lat == null || lng == null){
                    throw IllegalArgumentException("cityId or latitude nad longitude required")
                }
                ApiClient.execute(
                    createWeatherRequest(ApiClient.service, ApiClient.apiKey, lat = lat, lng = lng),
                    "articleSg/v4/getWeatherDaysHours",
                    mapOf("lat" to lat.toString(), "lng" to lng.toString()),
                    GeoWeatherResponseMapper
                )
            }
            // The result is cached in memoryDb before observeOn, so the later cache checks in
            // getUpdatedWeatherFromService and LOCALIZATION_ENABLED can reuse it. The subscribe
            // handler, the success handler and WeatherErrorHandler all run after the switch to the
            // main thread.
            request.map { SubscriptionPeriods(it) }
                .doOnSuccess { memoryDb.subscriptionPeriods = it }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(WeatherSubscribeHandler(weatherView))
                .subscribe(WeatherSuccessHandler(weatherView), WeatherErrorHandler)
        }

        /**
         * Picks the days or hours event from the adapter's current mode and adds the reached-end
         * suffix. This way one scroll listener serves both lists.
         */
        private fun trackScroll(weatherView: WeatherView, reachedEnd: Boolean){
            val evt: AnalyticsEvent
            val action = if(reachedEnd)
                "do_konca"
            else
                "nie_do_konca"
            if(weatherView.adapter.dayMode){
                evt = AnalyticsEvent.WEATHER_SCROLL_DAYS
            }else{
                evt = AnalyticsEvent.WEATHER_SCROLL_HOURS
            }
            AnalyticsTracker.trackEvent(evt, extraSuffix = action)
        }
    }

    /**
     * Uses weather already cached in memoryDb when present, so no request is made. Otherwise it
     * loads by the stored city id.
     */
    private fun getUpdatedWeatherFromService(){
        val weather = service.memoryDb.subscriptionPeriods
        if(weather != null){
            setUpWeatherData(weather)
        }else{
            loadWeather(
                this,
                cityId = AppPreferences.weatherCityId
            )
        }
    }

    /**
     * The date label is hidden in day mode, which has no day headers to keep in step with.
     * notifyDataSetChanged rebinds everything, because the whole list is swapped.
     */
    private fun setUpAdapterMode(dayMode: Boolean){
        findViewById<WeatherDateView>(ViewIds.dateLbl).visibility =
            if(dayMode)
                View.GONE
            else
                View.VISIBLE
        findViewById<TextView>(ViewIds.btnHours).isSelected = !dayMode
        findViewById<TextView>(ViewIds.btnDays).isSelected = dayMode
        adapter.dayMode = dayMode
        adapter.items = if(dayMode)
                            adapter.dayItems
                        else
                            adapter.hourItems
        adapter.notifyDataSetChanged()
    }

    /**
     * Fills the buttons and labels from the data, builds both lists and always ends in hours mode.
     * It then starts the hint scroll if it has not been shown, and hides the loading group.
     */
    internal fun setUpWeatherData(weather: SubscriptionPeriods){
        findViewById<TextView>(ViewIds.btnHours).text = weather.shortPeriods.label
        findViewById<TextView>(ViewIds.btnDays).text = weather.longPeriods.label
        findViewById<WeatherDateView>(ViewIds.dateLbl)
            .setData(context.resources.getString(R.string.weather_today_lbl))
        findViewById<TextView>(ViewIds.tvLocation).text = weather.subtitle
        adapter.loading = false
        // the first day header is covered by the date label
        adapter.hourItems = weather.shortPeriods.periods.map{
                        // Each short-period key becomes a header followed by its items. For
                        // example, {Today: [a, b], Tomorrow: [c]} becomes [Today header, a, b,
                        // Tomorrow header, c]. drop(1) then removes the Today header, because the
                        // date label shows it.
                        listOf(WeatherDayHeader(it.key)) + it.value.map{ w -> WeatherItem(w) }
                    }.flatten().drop(1)
        // Day items are flattened without headers, so day mode has no date markers.
        adapter.dayItems = weather.longPeriods.periods.values.flatten().map{
                        WeatherItem(it)
                    }
        adapter.items = if (adapter.dayMode) adapter.dayItems
                        else adapter.hourItems
        adapter.notifyDataSetChanged()
        setUpAdapterMode(false)
        // The hint waits for the next layout, so the list has items to scroll. The listener
        // removes itself, so each call schedules the forward task at most once, 500 ms later.
        if(!AppPreferences.isWeatherScrollShowed){
            findViewById<RecyclerView>(ViewIds.weatherList).also{
                it.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener{
                    override fun onGlobalLayout() {
                        disposables.add(
                            AndroidSchedulers.mainThread()
                                .scheduleDirect(scrollForwardTask, 500L, TimeUnit.MILLISECONDS)
                        )
                        val list = findViewById<RecyclerView>(ViewIds.weatherList)
                        list.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                })
            }
        }
        findViewById<Group>(ViewIds.loadingView).visibility = View.GONE
    }

    /**
     * The fields are set before anything loads, because every load path reads service. When
     * location for weather is on, the last known location event is replayed at once instead of
     * waiting for the next change.
     */
    fun attachService(eventListener: ValueListener, feedService: FeedService){
        this.eventListener = eventListener
        this.service = feedService
        LocationPermissionManager.addListener(this)
        if(AppPreferences.isLocalizationForWeatherEnabled){
            onLocationEvent(LocationPermissionManager.lastEvent)
        }else{
            getUpdatedWeatherFromService()
        }
    }

    /**
     * clear cancels any pending hint scrolls but leaves the composite usable if the view is
     * attached again. Removing the listener stops location events from reaching a detached view.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        LocationPermissionManager.removeListener(this)
        super.onDetachedFromWindow()
    }

    /**
     * INITIALIZED only shows the updating message, and DETECTED loads by coordinates, both only
     * while location for weather is on. Failure and DISABLED fall back to the cache or the city
     * id. LOCALIZATION_DISABLED always requests by city id. LOCALIZATION_ENABLED only redraws
     * cached data.
     */
    override fun onLocationEvent(event: LocationEvent) {
        Timber.d("Location state changed: $event")
        when(event.state){
            LocationEvent.State.INITIALIZED -> {
                if(AppPreferences.isLocalizationForWeatherEnabled) {
                    findViewById<Group>(ViewIds.loadingView).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.tvLoading)
                        .setText(R.string.weather_location_updating)
                }
            }
            LocationEvent.State.DETECTED -> {
                if(AppPreferences.isLocalizationForWeatherEnabled) {
                    // Turns on the general location tracking preference as soon as a location is
                    // used for weather.
                    AppPreferences.locationTrackingEnabled = true
                    loadWeather(this, event.location)
                }
            }
            LocationEvent.State.DETECTION_FAILED, LocationEvent.State.DISABLED -> {
                getUpdatedWeatherFromService()
            }
            LocationEvent.State.LOCALIZATION_DISABLED -> {
                // Skips the cache check that getUpdatedWeatherFromService makes, so cached
                // location-based weather is replaced by the city's weather.
                loadWeather(this, cityId = AppPreferences.weatherCityId)
            }
            LocationEvent.State.LOCALIZATION_ENABLED -> {
                val weather = service.memoryDb.subscriptionPeriods
                if(weather != null){
                    setUpWeatherData(weather)
                }
            }
            LocationEvent.State.NO_CHANGE -> {}
        }
    }
}
