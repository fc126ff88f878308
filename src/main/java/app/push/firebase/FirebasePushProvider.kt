/*
 * Fetches push tokens and subscribes to topics through Firebase. Each operation starts a Play
 * Services Task and attaches listener objects that adapt the caller's Kotlin lambdas to the Task
 * listener interfaces, and every listener runs on the main-thread executor. Results come back only
 * through the lambdas; the object keeps no state between calls.
 */
package app.push.firebase

import android.content.Context
import app.push.PushService
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.iid.InstanceIdResult

object FirebasePushProvider : PushService {

    override fun fetchToken(
        ctx: Context,
        onSuccess: (token: String?) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // A complete listener sees both outcomes, so FirebaseTokenListener has to tell success
        // from failure itself.
        FirebaseInstanceId.getInstance().instanceId
            .addOnCompleteListener(TaskExecutors.MAIN_THREAD, FirebaseTokenListener(onError, onSuccess))
    }

    override fun subscribeTopic(
        ctx: Context,
        topic: String,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        // Success and failure get separate listeners on the same task, both dispatched to the main
        // thread.
        val task = FirebaseMessaging.getInstance().subscribeToTopic(topic)
        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD, FirebaseTopicSuccessListener(onSuccess))
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD, FirebaseTopicFailureListener(onError))
    }

    private class FirebaseTokenListener(
        private val onError: (Exception) -> Unit,
        private val onSuccess: (String?) -> Unit
    ) : OnCompleteListener<InstanceIdResult> {
        override fun onComplete(task: Task<InstanceIdResult>) {
            if (!task.isSuccessful) {
                onError(task.exception!!)
                return
            }

            // onSuccess receives null when the task succeeded but its result is null.
            onSuccess(task.result?.token)
        }
    }

    private class FirebaseTopicSuccessListener(private val callback: () -> Unit) :
        OnSuccessListener<Void> {
        override fun onSuccess(result: Void?) = callback()
    }

    private class FirebaseTopicFailureListener(private val callback: (Exception) -> Unit) :
        OnFailureListener {
        override fun onFailure(e: Exception) = callback(e)
    }
}
