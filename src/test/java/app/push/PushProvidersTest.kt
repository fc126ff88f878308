/*
 * Exercises the Firebase and HMS push providers side by side. Topic subscription and token
 * fetching are each started once under GMS and once, through underHms, under HMS, then idleUntil
 * pumps the main looper until both callbacks have fired. Topics are read back from each provider's
 * preferences store. Tokens are checked by creating the services the SDKs asked to start, which
 * hand them to PushManager.handler.
 */
package app.push

import android.app.Application
import android.content.Intent
import app.push.firebase.FirebasePushProvider
import app.push.huawei.HmsPushProvider
import app.services.idleUntil
import app.services.underHms
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.obsalix.msb.messaging.gms.GMSMessagingService
import pl.obsalix.msb.messaging.hms.HMSMessagingService

@RunWith(RobolectricTestRunner::class)
class PushProvidersTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * Each provider keeps its topics under "topics" in its own store; null when none was saved.
     */
    private fun topics(store: String) = app.getSharedPreferences(store, 0).getStringSet("topics", null)

    @Test
    fun topicSubscriptionCompletesUnderGmsAndHms() {
        val done = mutableListOf<String>()
        FirebasePushProvider.subscribeTopic(app, "sport", { done += "gms" }, { throw it })
        // No HMS token yet: the first subscription fails, a token is fetched and it is retried.
        underHms { HmsPushProvider.subscribeTopic(app, "sport", { done += "hms" }, { throw it }) }
        idleUntil { done.size == 2 }

        assertEquals(setOf("sport"), topics("firebase_messaging"))
        assertEquals(setOf("sport"), topics("hms_push"))
    }

    @Test
    fun fetchedTokenReachesTheHandlerThroughTheDeclaredServiceUnderGmsAndHms() {
        val received = LinkedBlockingQueue<String>()
        // Replaces the process-wide handler and overrides only onToken. The blocking queue lets
        // the test wait up to 5 s for each call.
        PushManager.handler = object : PushHandler() {
            override fun onToken(token: String) {
                received.add(token)
            }
        }
        val fetched = mutableListOf<String?>()
        FirebasePushProvider.fetchToken(app, { fetched += it }, { throw it })
        underHms { HmsPushProvider.fetchToken(app, { fetched += it }, { throw it }) }
        idleUntil { fetched.size == 2 }

        // Each SDK hands the new token to the service that the manifest declares, as the system does.
        val started = generateSequence { shadowOf(app).nextStartedService }.toList()
        fun deliver(service: Class<out android.app.Service>, action: String) =
            Robolectric.buildService(service, started.single { it.action == action }).create().startCommand(0, 1)
        deliver(GMSMessagingService::class.java, "com.google.firebase.messaging.NEW_TOKEN")
        deliver(HMSMessagingService::class.java, "com.huawei.push.action.MESSAGING_EVENT")

        // Two polls, each waiting up to 5 s. A timeout yields null, which then fails the equality
        // below.
        val tokens = setOf(received.poll(5, TimeUnit.SECONDS), received.poll(5, TimeUnit.SECONDS))
        assertEquals(fetched.toSet(), tokens)
        // The tokens must be distinct; a set of one would mean both providers delivered the same
        // token.
        assertEquals(2, tokens.size)
    }
}
