/*
 * Logs a throwable and routes it: failures that isNetworkCase accepts go at debug level to
 * onNetworkError, others log as errors to onOtherError.
 */
package app.logging2

import app.util.isNetworkCase
import timber.log.Timber

class ErrorLogger {
	companion object DEFAULT {
		fun report(cause: Throwable, onNetworkError: ((Throwable) -> Unit)? = null,
				onOtherError: ((Throwable) -> Unit)? = null, msg: String = "") {
			if (cause.isNetworkCase()) {
				Timber.d("%s: Network error:%s", msg, cause.message)
				onNetworkError?.invoke(cause)
			} else {
				Timber.e(cause, msg)
				onOtherError?.invoke(cause)
			}
		}
	}
}
