/*
 * Holds the app-wide feed state: a single instance whose install loads channel data into memory,
 * plus database helpers for seen news, notification dedup and a unique counter. install moves the
 * state from NOT_INSTALLED to INSTALLING and runs migrations, cleanup and the channel load on an
 * IO thread. It then hands the result to onInstallFinished on the main thread. That step stores
 * the loaded MemoryDb, sets the state and publishes an InstallResult on a replaying subject, which
 * observers read through observeInstallResults. Channel lookups read memoryDb, so they need a
 * successful install first.
 */
package app.feed.service

import android.content.Context

import app.channel2.ChannelItem
import app.channel2.MemoryDb
import app.channel2.NewsListRepository
import app.db.store.CleanupTask
import app.db.store.NewsDatabase
import app.db.store.SeenNewsUrlProperty
import app.push.PushManager
import app.util.withoutQueryParamsAndScheme

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.backend.db.seennews.DSeenNews
import app.analytics.db.seennews.DSeenNewsEntityInfo
import app.analytics.db.notification.DNotificationEntityInfo
import app.modules.news.feed.api.ApiConfig
import app.news.AUnknownWebPage
import app.news.WebPage
import io.objectbox.kotlin.query
import io.reactivex.Single
import pl.obsalix.news.backend.db.notification.DNotification
import retrofit2.HttpException
import java.security.MessageDigest
import kotlin.reflect.KMutableProperty1
import app.util.optional.Optional
import timber.log.Timber

class FeedService {

    /**
     * Set only by a successful install; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var memoryDb: MemoryDb

    /**
     * Replays its latest value to new subscribers: an empty Optional while installing, then the
     * result.
     */
    val publisher: BehaviorSubject<Optional<InstallResult>> = BehaviorSubject.create()

    /**
     * Starts as NOT_INITED, and install throws until the state has been moved to NOT_INSTALLED.
     */
    var installState = InstallState.NOT_INITED

    val channels: List<NewsListRepository>
        get() = memoryDb.channels

    fun getChannel(channelId: String): NewsListRepository? {
        val channels = memoryDb.channelsById
        // Falls back to the default channel when the id is missing from the map but matches that
        // channel's id; otherwise returns null.
        return channels[channelId] ?: if (defaultChannel != null && defaultChannel!!.id == channelId) {
            defaultChannel
        } else {
            null
        }
    }

    fun getChannelItems(): List<ChannelItem> = channels.map {
            ChannelItem(it.enabled, it)
        }

    val defaultChannel: NewsListRepository?
        get() = memoryDb.defaultChannel

    private fun onInstallFinished(memory: MemoryDb?, e: Throwable?) {
        if (e != null) {
            installState = InstallState.NOT_INSTALLED
            Timber.i("Installation fail")
        } else {

            // A success that carries no MemoryDb is turned into a thrown NullPointerException
            // instead of a published result.
            if (memory == null) {
                throw NullPointerException()
            }

            installState = InstallState.INSTALLED
            memoryDb = memory

            PushManager.subscribeTopic(
                appContext, "everybody", OnTopicSubscribed, OnTopicSubscribeFailed
            )

            memoryDb.createTimers()

            Timber.i("Installation successful")
        }

        // On failure memory is null, so the result carries no service and only the cause. The
        // state is left at NOT_INSTALLED, which lets install run again.
        publisher.onNext(Optional(InstallResult(if (memory == null) null else this, e)))
    }

    /**
     * The native article behind [url]; a link the API knows no native article for (404) is a
     * plain web page opened by its link.
     */
    fun getNewsContent(url: String): Single<WebPage> =
        ApiConfig.apiService.getArticle(ApiConfig.apiKey, url)
            .map<WebPage> { it }
            .onErrorResumeNext { e: Throwable ->
                if (e is HttpException && e.code() == 404) Single.just(AUnknownWebPage(url))
                else Single.error(e)
            }

    /**
     * Outcome of one install: the service on success, or null together with the error on failure.
     */
    data class InstallResult(val service: FeedService?, val cause: Throwable?)

    companion object FeedServiceCompanion {

        lateinit var db: NewsDatabase

        lateinit var appContext: Context

        val instance = FeedService()

        fun markNewsSeen(url: String) {
            // Records are keyed on the url as returned by withoutQueryParamsAndScheme, not on the
            // url as given.
            val cleanUrl = url.withoutQueryParamsAndScheme()

            Timber.d("Mark news $cleanUrl as seen")

            // The record expires NEWS_EXPIRATION_DURATION_MS after the current time.
            db.putUnique(
                DSeenNews(
                    url = cleanUrl,
                    expireMs = System.currentTimeMillis() + DSeenNews.NEWS_EXPIRATION_DURATION_MS
                ),
                DSeenNewsEntityInfo.url,
                SeenNewsUrlProperty as KMutableProperty1<DSeenNews, String?>,
                db.seenNewsBox
            )
        }

        /**
         * The read and the increment run under one lock, so two callers here cannot get the same
         * value. For example, a counter of 41 returns 41 and stores 42.
         */
        fun nextId(): Int =
            synchronized(FeedServiceCompanion) {
                val id = AppPreferences.uniqueCounter
                AppPreferences.uniqueCounter = id + 1
                id
            }

        /**
         * Migrates stored data, cleans the database and loads the channels;
         * the result is published on the main thread.
         */
        fun install() {
            when (instance.installState) {
                InstallState.NOT_INITED -> {
                    throw IllegalStateException("Service needs to be initialized first. Have you called init() before ?")
                }

                InstallState.NOT_INSTALLED -> {
                    Timber.i("Installation start, current state ${instance.installState}")
                    instance.installState = InstallState.INSTALLING
                    // An empty Optional tells subscribers that an install is under way.
                    instance.publisher.onNext(Optional())

                    // andThen runs each step after the previous one completes. An error in any
                    // step skips the rest and reaches the error callback.
                    val migrations = Completable.fromRunnable(DbMigration(instance))
                        .andThen(Completable.fromRunnable(SharedPreferencesMigration(instance)))
                    val preparation = migrations.andThen(Completable.fromRunnable(CleanupTask(db)))

                    preparation
                        .andThen(MemoryDb(db).load())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { instance.onInstallFinished(it, null) },
                            { instance.onInstallFinished(null, it) }
                        )
                }

                // A running or finished install is left alone, so repeated calls start no second
                // load.
                InstallState.INSTALLING, InstallState.INSTALLED -> {
                }
            }
        }

        /**
         * Starts the install again after a failure (a failed install returns to NOT_INSTALLED).
         */
        fun retry() = install()

        /**
         * A push whose data was already received within the notification expiry (7 days).
         */
        fun isNotificationDuplicated(data: Map<String, String>): Boolean {
            val hash = notificationHash(data)
            // Rows whose expireMs has passed no longer count, so the same data is accepted again
            // after expiry.
            return db.notificationBox.query {
                equal(DNotificationEntityInfo.hashProperty, hash, io.objectbox.query.QueryBuilder.StringOrder.CASE_SENSITIVE)
                greater(DNotificationEntityInfo.expireMsProperty, System.currentTimeMillis())
            }.count() > 0
        }

        /**
         * Stores the hash of a push's data until the notification expiry (7 days).
         */
        fun putNotificationHash(data: Map<String, String>) {
            db.putUnique(
                DNotification(
                    hash = notificationHash(data),
                    expireMs = System.currentTimeMillis() + DNotification.NOTIFICATION_EXPIRATION_DURATION_MS
                ),
                DNotificationEntityInfo.hashProperty,
                DNotification::hash,
                db.notificationBox
            )
        }

        // SHA-256 of the entries in key order, so the same data gives the same hash whatever the
        // map's iteration order.
        private fun notificationHash(data: Map<String, String>): String =
            MessageDigest.getInstance("SHA-256")
                .digest(data.toSortedMap().entries.joinToString("\n") { "${it.key}=${it.value}" }.toByteArray())
                .joinToString("") { "%02x".format(it) }

        /**
         * Subscribers get the latest value at once, and every value arrives on the main thread.
         */
        fun observeInstallResults(): Observable<Optional<InstallResult>> {
            return instance.publisher
                .observeOn(AndroidSchedulers.mainThread())
                .ofType<Optional<InstallResult>>()
        }
    }

    /**
     * install moves NOT_INSTALLED to INSTALLING, then to INSTALLED on success or back to
     * NOT_INSTALLED on failure.
     */
    enum class InstallState {
        NOT_INITED, NOT_INSTALLED, INSTALLING, INSTALLED
    }
}
