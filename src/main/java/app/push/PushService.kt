/*
 * Push provider contract: topic subscription and token fetching, each reporting through a success
 * or an error callback.
 */
package app.push

import android.content.Context

interface PushService {
    fun subscribeTopic(context: Context, topic: String, onSuccess: () -> Unit, onError: (Exception) -> Unit)

    fun fetchToken(context: Context, onSuccess: (String?) -> Unit, onError: (Exception) -> Unit)
}
