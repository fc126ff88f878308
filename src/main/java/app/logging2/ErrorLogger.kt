package app.logging2

import timber.log.Timber

class ErrorLogger {
	companion object {
		fun report(cause: Throwable, onNetworkError: ((Throwable) -> Unit)? = null,
				onOtherError: ((Throwable) -> Unit)? = null, msg: String = "") {
			// Network failures are expected, so they log at debug level without a stack trace.
			if (Logger2.isNetworkException(cause)) {
				Timber.d("%s: Network error:%s", msg, cause.message)
				onNetworkError?.invoke(cause)
			} else {
				Timber.e(cause, msg)
				onOtherError?.invoke(cause)
			}
		}
	}
}
