package app.channel2

import app.db.store.NewsDatabase
import app.db.store.ReplaceChannelsTask
import app.model.subscription.SubscriptionPeriods
import app.modules.news.feed.api.ApiConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.backend.db.channel.DChannel
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * The channels the app shows, held in memory once loaded: the API's channel list in the user's
 * stored order and on/off state, plus the latest-news channel (defaultChannel), and the cached
 * weather forecast.
 */
class MemoryDb(private val db: NewsDatabase) {

    /**
     * Every channel, in the user's order; setting it stores that order and each on/off flag.
     */
    var channels: List<NewsListRepository> = emptyList()
        set(value) {
            field = value
            channelsById = value.associateBy { it.channelId }
            db.runInTransaction(ReplaceChannelsTask(db, value.map { DChannel(channelId = it.channelId, enabled = it.enabled) }))
        }

    var channelsById: Map<String, NewsListRepository> = emptyMap()
        private set

    var defaultChannel: NewsListRepository? = null
        private set

    var subscriptionPeriods: SubscriptionPeriods? = null

    private val timers = mutableListOf<ReschedulableTask>()

    /**
     * Fetches the channel list and orders it as stored; channels the user has not seen yet go
     * last, switched on. Emits this MemoryDb.
     */
    fun load(): Single<MemoryDb> =
        ApiConfig.apiService.getChannels(ApiConfig.apiKey).map { list ->
            val stored = db.channelBox.all.sortedBy { it.id }.mapNotNull { stored -> stored.channelId?.let { it to stored.enabled } }
            val storedOrder = stored.map { it.first }
            val storedEnabled = stored.toMap()
            val fetched = (list.validChannels ?: emptyList()).map { it.toNewsListRepository(true, ListType.REGULAR) }
            val ordered = fetched.sortedBy { channel ->
                storedOrder.indexOf(channel.channelId).let { if (it == -1) Int.MAX_VALUE else it }
            }
            ordered.forEach { channel -> storedEnabled[channel.channelId]?.let { channel.enabled = it } }
            defaultChannel = list.rawLatest?.firstOrNull()?.takeIf { it.processAndValidate() == null }
                ?.toNewsListRepository(true, ListType.LATEST)
            channels = ordered
            this
        }

    /** Every channel and the latest-news channel: the lists the app keeps. */
    val repositories: List<NewsListRepository>
        get() = channels + listOfNotNull(defaultChannel)

    /** Fetches the channel list again, off the main thread (see [load]). */
    fun refresh(): Completable = load().ignoreElement().subscribeOn(Schedulers.io())

    /**
     * Keeps every channel's first pages fetched and the weather forecast fresh in the background.
     */
    fun createTimers() {
        timers += repositories.map { channel ->
            ReschedulableTask(RescheduleTask(channel)::run, 0, REFRESH_MINUTES, TimeUnit.MINUTES)
        }
        timers += ReschedulableTask({ refreshWeather() }, 0, REFRESH_MINUTES, TimeUnit.MINUTES)
    }

    private fun refreshWeather() {
        ApiConfig.apiService.getCityWeather(ApiConfig.apiKey, AppPreferences.weatherCityId)
            .subscribeOn(Schedulers.io())
            .map(WeatherForecastMapper)
            .subscribe(WeatherForecastConsumer(this), { Timber.w(it, "Weather refresh failed") })
    }

    companion object {
        private const val REFRESH_MINUTES = 5L
    }
}
