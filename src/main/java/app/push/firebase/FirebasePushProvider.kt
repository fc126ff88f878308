package app.push.firebase

import android.content.Context
import app.push.PushService
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.gms.tasks.OnCompleteListener as c
import com.google.android.gms.tasks.OnFailureListener as d
import com.google.android.gms.tasks.OnSuccessListener as e_2
import com.google.android.gms.tasks.Task as g
import com.google.android.gms.tasks.TaskExecutors as i
import com.google.firebase.iid.InstanceIdResult as v

/**
 * Firebase-backed push service. Results are reported only through the callbacks, never through
 * return values.
 */
object FirebasePushProvider : PushService {

    override fun fetchToken(
        ctx: Context,
        onSuccess: (token: String?) -> Unit,
        onError: (Exception) -> Unit
    ) {
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(i.MAIN_THREAD, FirebaseTokenListener(onError, onSuccess))
    }

    override fun subscribeTopic(
        ctx: Context,
        topic: String,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        // Success and failure are separate listeners on one task, and each forwards only to its
        // own callback.
        val task = FirebaseMessaging.getInstance().subscribeToTopic(topic)
        task.addOnSuccessListener(i.MAIN_THREAD, FirebaseTopicSuccessListener(onSuccess))
        task.addOnFailureListener(i.MAIN_THREAD, FirebaseTopicFailureListener(onError))
    }

    private class FirebaseTokenListener(
        private val onError: (Exception) -> Unit,
        private val onSuccess: (String?) -> Unit
    ) : c<v> {
        override fun onComplete(it: g<v>) {
            // On failure the task's exception goes to onError, and onSuccess is not called.
            if (!it.isSuccessful) {
                onError(it.exception!!)
                return
            }

            // A successful result may still yield a null token. It is passed on as null.
            onSuccess(it.result?.token)
        }
    }

    private class FirebaseTopicSuccessListener(private val callback: () -> Unit) :
        e_2<Void> {
        override fun onSuccess(it: Void?) = callback()
    }

    private class FirebaseTopicFailureListener(private val callback: (Exception) -> Unit) :
        d {
        override fun onFailure(it: Exception) = callback(it)
    }
}
