package app.analytics.iwa

import analytics.tracking.TrackingMessage
import analytics.tracking.message.AliveMessage
import analytics.tracking.message.BaseMessage
import analytics.tracking.message.CustomAttributes
import analytics.tracking.message.DeviceInfo
import analytics.tracking.message.EndPageViewMessage
import analytics.tracking.message.EventMessage
import analytics.tracking.message.Identifiers
import analytics.tracking.message.LoadMessage
import analytics.tracking.message.PageViewMessage
import analytics.tracking.message.StreamMessage
import analytics.tracking.message.StreamPosition
import analytics.tracking.message.UserIdentity
import analytics.tracking.report.PageViewReport
import analytics.tracking.report.ReloadReport
import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.google.gson.Gson
import com.google.gson.JsonParser
import pl.obsalix.iwamobilesdk.traffic.ObjectType
import pl.obsalix.iwamobilesdk.traffic.StreamAction
import pl.obsalix.iwamobilesdk.traffic.StreamType
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.Executors

/**
 * The in-house traffic analytics (IWA): page views, their end with time spent and scroll depth,
 * events and stream events, sent as JSON messages to the collector at R.string.iwa_collector_url.
 *
 * Messages go out one at a time, in call order, on one background thread. The collector answers
 * a LOAD with the visitor's Global_UID and a PAGE_VIEW with its PageView_ID; later messages carry
 * both, so events and the end of a page view join the page view they belong to. Nothing is sent
 * before setup.
 */
object IwaSdk {

    private val gson = Gson()
    // A daemon thread, so pending messages never keep the process alive.
    private val sender = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "IwaSdk-sender").apply { isDaemon = true }
    }

    private var appContext: Context? = null
    private var collectorUrl: String? = null
    private var appAccount: String = ""
    private var identifiers: Identifiers? = null

    /** Unix seconds of the first page view of this process: App_Visit_First_Timestamp. */
    private var visitFirstTimestamp = 0L
    private var currentPage: String? = null
    private var previousPage: String? = null
    private var pageStartMs = 0L

    // Written on the sender thread only.
    @Volatile private var globalUid: String? = null
    @Volatile private var pageViewId: String? = null

    /**
     * Shared attributes for every event: callers edit attributes and store serialize() in
     * serialized (Java reads the field directly).
     */
    @JvmField
    val eventAttributes = CustomAttributes()

    private val foregroundTracker = ForegroundTracker()

    /**
     * Keeps the application context and the account (App_Name), builds the identity from the
     * builder and sends the LOAD message with the device and user info.
     */
    fun setup(context: Context, account: String, identifiersBuilder: Identifiers.IdentifiersBuilder) {
        val ctx = context.applicationContext ?: context
        appContext = ctx
        appAccount = account
        collectorUrl = ctx.getString(R.string.iwa_collector_url)
        identifiers = identifiersBuilder.build()
        sendLoad()
    }

    /**
     * A new account starts a new visit: the LOAD message is sent again under the new name.
     */
    fun setAppAccount(account: String) {
        appAccount = account
        if (appContext != null) sendLoad()
    }

    private fun sendLoad() {
        val ctx = appContext ?: return
        val version = try {
            ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
        val deviceInfo = DeviceInfo(
            Locale.getDefault().language, "Android", Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER, ctx
        )
        val load = LoadMessage(ctx.packageName, appAccount, version, "", UserIdentity(), deviceInfo)
        load.setIdentity(identifiers ?: Identifiers.IdentifiersBuilder().build())
        send(load)
    }

    /**
     * Starts a page view; the page shown before it becomes the referrer. A page view still open
     * is ended first, without scroll data.
     */
    fun trackPageView(pageName: String) = trackPageView(pageName, null, null, null, false)

    /**
     * completed marks a page view that is over as soon as it is sent (Continue = 1).
     */
    fun trackPageView(pageName: String, title: String?, objectType: ObjectType?, objectId: Int?, completed: Boolean) {
        if (currentPage != null) onEndPageView()
        val nowSeconds = System.currentTimeMillis() / 1000L
        if (visitFirstTimestamp == 0L) visitFirstTimestamp = nowSeconds
        val message = PageViewMessage(
            visitFirstTimestamp, pageName, title, previousPage, null, objectType, objectId, completed, null, null, true
        )
        previousPage = pageName
        currentPage = if (completed) null else pageName
        pageStartMs = SystemClock.elapsedRealtime()
        send(message)
    }

    /**
     * Sends an event: the first value is the event name, the rest its parameters ec1-ec5 (null
     * values are left out of the JSON). The current event attributes go along as Event_Data.
     */
    fun trackEvent(category: String, action: String, vararg labels: String?) {
        val message = EventMessage(category, action, *labels)
        message.eventData = eventAttributes.serialized
        send(message)
    }

    /**
     * Reports how far the open page view has been scrolled: position, content height and frame
     * height in the same unit. isEnd also closes the page view.
     */
    fun sendEndPageView(scrollY: Float, scrollHeight: Float, frameHeight: Float, isEnd: Boolean) {
        if (currentPage == null) return
        val message = EndPageViewMessage(timeSpentSeconds(), scrollY, scrollHeight, frameHeight, true)
        send(message)
        if (isEnd) currentPage = null
    }

    /**
     * Closes the open page view without scroll data (Scroll = -1).
     */
    fun onEndPageView() {
        if (currentPage == null) return
        send(EndPageViewMessage(timeSpentSeconds(), 0f, 0f, 0f, false))
        currentPage = null
    }

    fun trackStream(
        type: StreamType, action: StreamAction, videoNr: Int, articleNr: Int,
        title: String?, origin: String?, attachmentId: String?, position: Int?
    ) {
        val message = StreamMessage(type, action, videoNr, articleNr, title, origin, attachmentId, StreamPosition(position))
        send(message)
    }

    fun getForegroundTracker(): ForegroundTracker = foregroundTracker

    private fun timeSpentSeconds() = (SystemClock.elapsedRealtime() - pageStartMs) / 1000L

    /**
     * Follows which activities are resumed: activityResumed(id) when one resumes, activityPaused(id)
     * when it pauses. Coming back to the foreground sends an ALIVE message.
     */
    class ForegroundTracker {
        private val resumed = HashSet<Int>()
        private var wasInBackground = false

        val isInForeground: Boolean
            get() = synchronized(resumed) { resumed.isNotEmpty() }

        /** The activity with this id paused. */
        fun activityPaused(activityId: Int) {
            synchronized(resumed) {
                resumed.remove(activityId)
                if (resumed.isEmpty()) wasInBackground = true
            }
        }

        /** The activity with this id resumed. */
        fun activityResumed(activityId: Int) {
            val back = synchronized(resumed) {
                resumed.add(activityId)
                wasInBackground.also { wasInBackground = false }
            }
            if (back) send(AliveMessage())
        }
    }

    /**
     * Messages go out in call order, so each takes the PageView_ID known when it is sent: the
     * collector's answer to the page view queued before it.
     */
    private fun send(message: TrackingMessage) {
        val url = collectorUrl ?: return
        sender.execute {
            try {
                if (message is BaseMessage && message !is PageViewMessage) {
                    message.pageViewId = pageViewId
                }
                val uid = globalUid
                val target = if (uid == null) url else url + (if (url.contains('?')) "&" else "?") +
                    "Global_UID=" + URLEncoder.encode(uid, "UTF-8")
                val answer = post(target, gson.toJson(message))
                if (message.isDeferred && !answer.isNullOrBlank()) readReport(answer)
            } catch (e: Exception) {
                Timber.d("IWA %s not sent: %s", message.type, e.message)
            }
        }
    }

    private fun readReport(answer: String) {
        val json = JsonParser.parseString(answer)
        if (!json.isJsonObject) return
        when (json.asJsonObject.get("Msg_Type")?.asString) {
            "ACK_LOAD" -> gson.fromJson(json, ReloadReport::class.java).globalUid?.let { globalUid = it }
            "ACK_PAGE_VIEW" -> pageViewId = gson.fromJson(json, PageViewReport::class.java).pageViewId
        }
    }

    private fun post(url: String, body: String): String? {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.connectTimeout = 10_000
            connection.readTimeout = 10_000
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            if (connection.responseCode !in 200..299) {
                Timber.d("IWA collector answered %d", connection.responseCode)
                return null
            }
            return connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }
}
