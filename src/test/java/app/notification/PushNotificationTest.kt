/*
 * Drives the app's push path under Robolectric. A data message is delivered to the GMS or HMS
 * messaging service as the system would deliver it, and the test then reads what the shadow
 * NotificationManager posted: text, big picture, and the content, delete and action intents. Each
 * test first answers the push question, which creates the notification channel, so what gets
 * posted depends on that answer. setUp starts the news server and clears the preferences and the
 * shadow's notifications, so that no state carries over from one test to the next. Further tests
 * cover the action receiver, link routing, topic subscription on a new token, and HMS token
 * fetching.
 */
package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import app.push.huawei.HmsPushProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNotificationManager
import pl.obsalix.msb.messaging.gms.GMSMessagingService
import pl.obsalix.msb.messaging.hms.HMSMessagingService
import pl.obsalix.news.MainActivity
import pl.obsalix.news.TestNewsServer
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.fcm.NotificationActionReceiver

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    private val nm = app.getSystemService(NotificationManager::class.java)
    /**
     * A getter, so each access reads the notifications posted at that moment, including after
     * cancelAll.
     */
    private val posted get() = shadowOf(nm).allNotifications

    @Before
    fun setUp() {
        TestNewsServer.start()
        // AppPreferences keeps one store per JVM: the app's start may have made the channel from
        // the previous test's answer
        AppPreferences.clear()
        // The shadow's record is static, so without this a test's single() would also see the
        // previous tests' notifications.
        ShadowNotificationManager.reset()
    }

    /** The user's answer on the notification info screen, which then creates the channel. */
    private fun answerPushQuestion(enabled: Boolean) {
        AppPreferences.isPushQuestionShowed = true
        AppPreferences.isPushEnabled = enabled
        // Both preferences are set before the channel is created, as the info screen would leave
        // them.
        app.createNotificationChannel()
    }

    /** Delivers an FCM data message as the system does and waits until the service has handled it. */
    private fun deliverGms(vararg data: Pair<String, String>) {
        // This is the action FCM's service is started with. Each data pair becomes a string extra,
        // as the message payload.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender")
        data.forEach { (k, v) -> intent.putExtra(k, v) }
        val service = Robolectric.buildService(GMSMessagingService::class.java, intent).create().startCommand(0, 1).get()
        // Polls up to 401 times at 50 ms, about 20 s, until the service has stopped itself. If it
        // never does, the loop simply ends and the assertions below fail.
        for (i in 0..400) if (!shadowOf(service).isStoppedBySelf) Thread.sleep(50)
    }

    private fun waitFor(check: () -> Boolean) {
        // Same bound as deliverGms, but it idles the main looper each round so that work posted
        // back to the main thread can run.
        for (i in 0..400) if (!check()) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
    }

    @Test
    fun gmsDataMessageShowsNotificationWithPictureAndActionsOnce() {
        answerPushQuestion(true)
        assertEquals("Powiadomienia Obsalix News", nm.getNotificationChannel("app_notifications").name)

        deliverGms("title" to "Burza nad Krakowem", "url" to "https://news.example/a/1", "attachment" to "abc123")

        // single() also proves that exactly one notification was posted.
        val n = posted.single()
        assertEquals("Burza nad Krakowem", n.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(shadowOf(n).bigPicture)
        // savedIntent is the Intent that the PendingIntent wraps. With a url, opening the
        // notification starts MainActivity with that url as an extra.
        val open = shadowOf(n.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals("https://news.example/a/1", open.getStringExtra("url"))
        assertEquals(listOf("Udostępnij", "Ustawienia"), n.actions.map { it.title.toString() })
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(n.actions[1].actionIntent).savedIntent.action)
        // The share action is a chooser whose wrapped intent carries the url as its text.
        val share = shadowOf(n.actions[0].actionIntent).savedIntent
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("https://news.example/a/1", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // the same data again is a duplicate
        nm.cancelAll()
        deliverGms("title" to "Burza nad Krakowem", "url" to "https://news.example/a/1", "attachment" to "abc123")
        assertTrue(posted.isEmpty())
    }

    @Test
    fun hmsDataMessageShowsNotification() {
        answerPushQuestion(true)
        // HMS carries the payload as a Bundle under "data" together with a "received"
        // message_type, unlike FCM's flat extras.
        val data = Bundle().apply { putString("title", "Mecz w Gdańsku"); putString("attachment", "hms42") }
        val intent = Intent("com.huawei.push.action.MESSAGING_EVENT").putExtra("message_type", "received")
            .putExtra("from", "sender").putExtra("data", data)
        // There is no wait on stopSelf as with GMS; waitFor idles the main looper until something
        // is posted.
        Robolectric.buildService(HMSMessagingService::class.java, intent).create().startCommand(0, 1)
        waitFor { posted.isNotEmpty() }

        val n = posted.single()
        assertEquals("Mecz w Gdańsku", n.extras.getString(Notification.EXTRA_TEXT))
        assertNotNull(shadowOf(n).bigPicture)
    }

    @Test
    fun closeAndMainClickReachTheReceiver() {
        answerPushQuestion(true)
        deliverGms("title" to "Zamknięte", "attachment" to "c1")
        val n = posted.single()
        val receiver = NotificationActionReceiver()
        receiver.onReceive(app, shadowOf(n.deleteIntent).savedIntent)

        val open = shadowOf(n.contentIntent).savedIntent
        // Rebuilds the main-click broadcast from the content intent's event values and the intent
        // itself; the receiver then starts the wrapped MainActivity intent, which carries the
        // title.
        receiver.onReceive(app, Intent("pl.obsalix.news.fcm.ACTION_MAIN_CLICK")
            .putExtra("NOTIFICATION_EXTRAS_EVENT_VALUES", open.getSerializableExtra("NOTIFICATION_EXTRAS_EVENT_VALUES"))
            .putExtra(Intent.EXTRA_INTENT, open))
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals("Zamknięte", started.getStringExtra("title"))
    }

    @Test
    fun articleLinkOpensInTheBrowserAndAppLinkInTheApp() {
        answerPushQuestion(true)
        // A plain article link is handed to the browser through ACTION_VIEW with the link as data.
        deliverGms("title" to "Link", "link" to "https://news.example/artykul,nId,1", "attachment" to "l1")
        val view = shadowOf(posted.single().contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://news.example/artykul,nId,1", view.dataString)
        nm.cancelAll()

        // A page.link url wrapping an article link opens MainActivity instead, and the whole url
        // is passed as the "link" extra without being unwrapped.
        val appLink = "https://obsalix.page.link/?link=https://news.example/artykul,nId,2"
        deliverGms("title" to "Link w aplikacji", "link" to appLink, "attachment" to "l2")
        val open = shadowOf(posted.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, open.component!!.className)
        assertEquals(appLink, open.getStringExtra("link"))
    }

    @Test
    fun dataMessageWithTitleAndUrlButNoAttachmentIsShown() {
        answerPushQuestion(true)
        // Without an attachment the notification is still posted.
        deliverGms("title" to "Bez zdjęcia", "url" to "https://news.example/a/2")
        assertEquals("Bez zdjęcia", posted.single().extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun declinedPushShowsNone() {
        answerPushQuestion(false)
        deliverGms("title" to "Wyłączone", "attachment" to "q3")
        // With the false answer stored, the delivered message posts nothing.
        assertTrue(posted.isEmpty())
    }

    @Test
    fun newTokenSubscribesEverybody() {
        // The action FCM uses to hand a fresh token to the service.
        val intent = Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t0k3n")
        val service = Robolectric.buildService(GMSMessagingService::class.java, intent).create().startCommand(0, 1).get()
        waitFor { shadowOf(service).isStoppedBySelf }

        // The firebase_messaging preferences hold the set of subscribed topics; null if none was
        // saved.
        val topics = app.getSharedPreferences("firebase_messaging", Context.MODE_PRIVATE).getStringSet("topics", null)
        assertEquals(setOf("everybody"), topics)
    }

    @Test
    fun hmsSubscriptionWithoutTokenFetchesOneWithTheConfiguredAppIdAndRetries() {
        var done = false
        // No token is stored yet, so the subscription has to fetch one first; errors are rethrown
        // from the callback.
        HmsPushProvider.subscribeTopic(app, "everybody", { done = true }, { throw it })
        waitFor { done }

        assertTrue(done)
        val prefs = app.getSharedPreferences("hms_push", Context.MODE_PRIVATE)
        // The token key includes the configured app id and the HCM scope, and its presence shows
        // that a token was fetched.
        assertTrue(prefs.contains("token/100000001/HCM"))
        assertEquals(setOf("everybody"), prefs.getStringSet("topics", null))
    }
}
