/*
 * Gson model of one forecast entry for an hour or a day; the JSON "date" value is exposed as date,
 * empty when missing.
 */
package app.model.weather

import com.google.gson.annotations.SerializedName

data class AWeatherForPeriod(
		@SerializedName("date") private var rawLabel: String? = null,
		@SerializedName("hour") var hour: String? = null,
		@SerializedName("iconId") var iconId: Int? = null,
		@SerializedName("tempMin") var tempMin: Int? = null,
		@SerializedName("tempMax") var tempMax: Int? = null
) {

	val date: String
		get() = rawLabel.orEmpty()
}
