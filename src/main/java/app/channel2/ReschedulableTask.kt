/*
 * Runs a callback periodically on the io scheduler, starting as soon as it is constructed.
 */
package app.channel2

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class ReschedulableTask(
		private val runnable: () -> Unit,
		private val initialDelay: Long,
		private val period: Long,
		private val unit: TimeUnit
) {
	private var scheduled: Disposable? = null

	init {
		reschedule()
	}

	@Synchronized
	fun reschedule() {
		// Disposing first means each call restarts the initial delay instead of adding a second
		// timer.
		scheduled?.let {
			it.dispose()
			scheduled = null
		}

		scheduled = Schedulers.io()
				.schedulePeriodicallyDirect(runnable, initialDelay, period, unit)
	}
}
