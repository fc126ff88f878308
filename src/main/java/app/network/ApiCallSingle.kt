package app.network

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import io.reactivex.plugins.RxJavaPlugins
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

class ApiCallSingle<T>(
		private val client: OkHttpClient,
		private val request: Request
) : SingleOnSubscribe<Response> {

	override fun subscribe(emitter: SingleEmitter<Response>) {
		// Disposing the subscriber cancels the call.
		client.newCall(request).also { emitter.setCancellable(it::cancel) }.enqueue(ApiCallback(emitter))
	}

	class ApiCallback(private val emitter: SingleEmitter<Response>) : Callback {
		override fun onFailure(call: Call, e: IOException) {
			// tryOnError returns false once the subscriber is gone, and the error then goes to the
			// global RxJava handler instead of being dropped.
			if (!emitter.tryOnError(e)) {
				RxJavaPlugins.onError(e)
			}
		}

		override fun onResponse(call: Call, response: Response) {
			// A reply that arrives after the subscriber has gone is closed, freeing its connection.
			if (emitter.isDisposed) response.close() else emitter.onSuccess(response)
		}
	}
}
