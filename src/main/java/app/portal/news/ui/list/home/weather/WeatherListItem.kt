package app.portal.news.ui.list.home.weather

import app.model.weather.AWeatherForPeriod

/**
 * One entry of the weather list; date is the day it belongs to, shown in the date label.
 */
sealed class WeatherListItem {
    abstract val date: String
}

/**
 * Starts the hours of a new day.
 */
class WeatherDayHeader(override val date: String) : WeatherListItem()

class WeatherItem(val period: AWeatherForPeriod) : WeatherListItem() {
    override val date: String
        get() = period.date
}
