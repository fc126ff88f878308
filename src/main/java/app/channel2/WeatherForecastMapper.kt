/*
 * Wraps each weather response in a SubscriptionPeriods, the value that WeatherForecastConsumer
 * then stores on MemoryDb.
 */
package app.channel2

import app.model.subscription.SubscriptionPeriods
import app.model.weather.AWeatherResponse as WeatherResponse
import io.reactivex.functions.Function

object WeatherForecastMapper : Function<WeatherResponse, SubscriptionPeriods> {
	override fun apply(it: WeatherResponse) = SubscriptionPeriods(it)
}
