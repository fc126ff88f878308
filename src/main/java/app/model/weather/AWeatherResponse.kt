/*
 * Gson model of a city's weather forecast, holding hourly and daily lists of AWeatherForPeriod,
 * each with its own title. Gson fills the raw nullable fields, and the getters below read them on
 * each access.
 */
package app.model.weather

import com.google.gson.annotations.SerializedName

data class AWeatherResponse(
		@SerializedName("id") val cityId: String? = null,
		@SerializedName("city") val cityName: String? = null,
		@SerializedName("hoursTitle") val rawHoursLabel: String? = null,
		@SerializedName("daysTitle") val rawDaysLabel: String? = null,
		@SerializedName("weatherHours") val rawHoursWeather: List<AWeatherForPeriod>? = null,
		@SerializedName("weatherDays") val rawDaysWeather: List<AWeatherForPeriod>? = null
) {
	/**
	 * Missing ids, names and titles read as empty strings; missing lists stay null.
	 */
	val id: String
		get() = cityId.orEmpty()

	val city: String
		get() = cityName.orEmpty()

	val hoursTitle: String
		get() = rawHoursLabel.orEmpty()

	val daysTitle: String
		get() = rawDaysLabel.orEmpty()

	/**
	 * Unlike the string getters, this can be null; an empty JSON array gives an empty list
	 * instead.
	 */
	val weatherHours: List<AWeatherForPeriod>?
		get() = rawHoursWeather

	val weatherDays: List<AWeatherForPeriod>?
		get() = rawDaysWeather
}
