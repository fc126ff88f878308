/*
 * Pairs a display label with weather periods grouped by a string key.
 */
package app.model.subscription

import app.model.weather.AWeatherForPeriod as WeatherForPeriod

class PeriodGroup(
    val label: String,
    val periods: Map<String, List<WeatherForPeriod>>
)
