/*
 * Fetches push tokens and subscribes to topics through Huawei Mobile Services. Token fetches run
 * HmsTokenFetchTask on a new thread and post the outcome to a main-looper Handler. Subscription
 * goes through subscribeWithHms; when it fails with one specific ApiException status,
 * HmsTopicErrorHandler fetches a token and then subscribes once more through HmsTopicSubscriber.
 * The retry is given the original callbacks, so a second failure goes straight to onError rather
 * than looping. No state is kept between calls.
 */
package app.push.huawei

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.push.PushService
import com.huawei.agconnect.config.AGConnectServicesConfig
import com.huawei.hms.aaid.HmsInstanceId
import com.huawei.hms.common.ApiException
import com.huawei.hms.push.HmsMessaging
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import kotlin.concurrent.thread
import kotlin.jvm.internal.Ref
import unnamed.CallbackRunnable

object HmsPushProvider : PushService {

    override fun fetchToken(
        ctx: Context,
        onSuccess: (token: String?) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // The app id is read from the AGConnect config under "client/app_id" and passed on to
        // getToken.
        val clientId = AGConnectServicesConfig.fromContext(ctx).getString("client/app_id")
        val handler = Handler(Looper.getMainLooper())
        val task = HmsTokenFetchTask(ctx, clientId, handler, onError, onSuccess)
        // getToken runs off the calling thread; the result comes back through the handler, not as
        // a return value.
        thread(block = task)
    }

    /**
     * Runs on the background thread and holds the callbacks that the posted CallbackRunnable
     * reaches through the two listener fields.
     */
    class HmsTokenFetchTask(
        private val context: Context,
        private val appId: String,
        private val handler: Handler,
        private val onError: (Exception) -> Unit,
        private val onSuccess: (String?) -> Unit
    ) : () -> Unit {

        /** The outcome's two listeners; CallbackRunnable calls one of them on the handler's thread. */
        @JvmField val failureListener = OnFailureListener { onError(it) }

        @JvmField val successListener = OnSuccessListener<String> { onSuccess(it) }

        override fun invoke() {
            try {
                val token = HmsInstanceId.getInstance(context).getToken(appId, "HCM")
                // A token is boxed in a Ref.ObjectRef and posted with first argument 1; any
                // exception from getToken is posted with 0 instead, so neither callback runs on
                // this thread.
                handler.post(CallbackRunnable(1, this, Ref.ObjectRef<String>().also { it.element = token }))
            } catch (e: Exception) {
                handler.post(CallbackRunnable(0, this, e))
            }
        }
    }

    /**
     * Internal so that HmsTopicSubscriber can repeat the subscription with the original callbacks.
     */
    internal fun subscribeWithHms(
        context: Context,
        topic: String,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        val task = HmsMessaging.getInstance(context).subscribe(topic)
        task.addOnSuccessListener(HmsTopicSuccessListener(onSuccess))
        task.addOnFailureListener(HmsTopicFailureListener(onError))
    }

    override fun subscribeTopic(
        ctx: Context,
        topic: String,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        subscribeWithHms(ctx, topic, HmsTopicSuccessCallback(onSuccess), HmsTopicErrorHandler(ctx, topic, onSuccess, onError))
    }

    /**
     * Stands in for onError on the first attempt. A matching ApiException starts a token fetch
     * whose success callback is HmsTopicSubscriber, and a failed fetch goes to the original
     * onError. Any other exception is passed on unchanged.
     */
    internal class HmsTopicErrorHandler(val context: Context, val topic: String, val onSuccess: () -> Unit, val onError: (Exception) -> Unit) : (Exception) -> Unit {
        override fun invoke(e: Exception) {
            when {
                // On this status code, fetch a token first and then retry the subscription.
                e is ApiException && e.statusCode == 907122030 -> HmsTopicSubscriber(this).let { resubscriber ->
                    AGConnectServicesConfig.fromContext(context)
                        .getString("client/app_id")
                        .let { appId ->
                            Handler(Looper.getMainLooper())
                                .let { handler ->
                                    thread(block = HmsTokenFetchTask(context, appId, handler, onError, resubscriber))
                                }
                        }
                }
                else -> onError(e)
            }
        }
    }

    internal class HmsTopicSuccessListener(private val callback: () -> Unit) : OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) = callback()
    }

    internal class HmsTopicFailureListener(private val callback: (Exception) -> Unit) : OnFailureListener {
        override fun onFailure(e: Exception) = callback(e)
    }

    internal class HmsTopicSuccessCallback(private val callback: () -> Unit) : () -> Unit {
        override fun invoke() = callback()
    }
}
