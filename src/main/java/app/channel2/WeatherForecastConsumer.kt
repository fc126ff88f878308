/*
 * Stores each weather result it receives, cast to SubscriptionPeriods, on the owning MemoryDb.
 */
package app.channel2

import app.model.subscription.SubscriptionPeriods
import io.reactivex.functions.Consumer

class WeatherForecastConsumer(
		private val owner: MemoryDb
) : Consumer<Any> {
	override fun accept(it: Any) {
		owner.subscriptionPeriods = it as SubscriptionPeriods
	}
}
