package app.push

import android.content.Context
import app.push.firebase.FirebasePushProvider
import app.push.huawei.HmsPushProvider
import app.util.chooseByImplementation

object PushManager {

    /**
     * chooseByImplementation picks between the HMS factory, passed first, and the Firebase
     * factory.
     */
    private val service = chooseByImplementation(ServiceFactory.hmsFactory, ServiceFactory.firebaseFactory)

    /**
     * Stays null until a handler is set.
     */
    var handler: PushHandler? = null

    fun subscribeTopic(context: Context, topic: String, onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        service.subscribeTopic(context, topic, onSuccess, onError)
    }

    /**
     * Asks the selected provider for a push token, which registers the device for push; the
     * outcome goes to exactly one of the callbacks.
     */
    fun requestConsent(context: Context, onSuccess: () -> Unit, onError: (Exception) -> Unit) {
        service.fetchToken(context, { onSuccess() }, onError)
    }

    private class ServiceFactory(private val kind: Int) : () -> PushService {

        companion object {
            val hmsFactory = ServiceFactory(0)

            val firebaseFactory = ServiceFactory(1)
        }

        /**
         * Only kinds 0 and 1 are ever created, through the companion. Any other kind throws.
         */
        override fun invoke() = when (kind) {
            0 -> HmsPushProvider
            1 -> FirebasePushProvider
            else -> throw NullPointerException()
        }
    }
}
