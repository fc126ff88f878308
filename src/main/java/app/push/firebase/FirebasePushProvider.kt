package app.push.firebase

import android.content.Context
import app.push.PushService
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import e.f.b.d.n.c
import e.f.b.d.n.d
import e.f.b.d.n.e_2
import e.f.b.d.n.g
import e.f.b.d.n.i
import e.f.e.m.v
import e.f.e.r.h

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
        FirebaseInstanceId.i().c()
            .a(i.a, FirebaseTokenListener(onError, onSuccess))
    }

    override fun subscribeTopic(
        ctx: Context,
        topic: String,
        onSuccess: () -> Unit,
        onError: (Exception) -> Unit
    ) {
        // Success and failure are separate listeners on one task, and each forwards only to its
        // own callback.
        val task = FirebaseMessaging.a().c_3.a(h(topic))
        task.a(i.a, FirebaseTopicSuccessListener(onSuccess))
        task.a(i.a, FirebaseTopicFailureListener(onError))
    }

    private class FirebaseTokenListener(
        private val onError: (Exception) -> Unit,
        private val onSuccess: (String?) -> Unit
    ) : c<v> {
        override fun a(it: g<v>) {
            // On failure the task's exception goes to onError, and onSuccess is not called.
            if (!it.d()) {
                onError(it.a()!!)
                return
            }

            // A successful result may still yield a null token. It is passed on as null.
            onSuccess(it.b()?.token)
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
