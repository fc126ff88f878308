/*
 * Splits a weather response into a short hourly and a long daily period group, each grouped by
 * date, with fallback labels.
 */
package app.model.subscription

import app.model.weather.AWeatherResponse as WeatherResponse

class SubscriptionPeriods(
    wr: WeatherResponse
) {

    val title: String
    val subtitle: String
    val shortPeriods: PeriodGroup
    val longPeriods: PeriodGroup

    init {
        title = wr.id
        subtitle = wr.city
        // A null or blank title falls back to a fixed label, and a null list becomes an empty map.
        shortPeriods = PeriodGroup(
            label = if (wr.hoursTitle.isNullOrBlank()) {
                "120 godz."
            } else {
                wr.hoursTitle
            },
            periods = (wr.weatherHours ?: emptyList()).groupBy { wfp -> wfp.date }
        )
        longPeriods = PeriodGroup(
            label = if (wr.daysTitle.isNullOrBlank()) {
                "45 dni"
            } else {
                wr.daysTitle
            },
            periods = (wr.weatherDays ?: emptyList()).groupBy { wfp -> wfp.date }
        )
    }
}
