package app.portal.news.service.api

import app.model.weather.AWeatherResponse
import app.modules.news.feed.api.ApiConfig
import app.modules.news.feed.api.ObsalixApiService
import io.reactivex.Single
import io.reactivex.functions.Function
import pl.obsalix.news.backend.api.ApiNetworkException
import pl.obsalix.news.backend.api.ApiObjectValidationException
import timber.log.Timber

/**
 * Runs requests of the news API. A failed call becomes an ApiNetworkException naming the path and
 * parameters; the answer then goes through the mapper, which throws ApiObjectValidationException
 * for an answer it cannot use.
 */
object ApiClient {

    val service: ObsalixApiService
        get() = ApiConfig.apiService

    val apiKey: String
        get() = ApiConfig.apiKey

    fun <T : Any, R : Any> execute(
        request: Single<T>,
        path: String,
        params: Map<String, String>,
        mapper: Function<T, R>
    ): Single<R> = request
        .doOnSubscribe { Timber.d("Request $path $params") }
        .onErrorResumeNext { e: Throwable ->
            Single.error(ApiNetworkException("Request $path $params failed: ${e.message}", e))
        }
        .map(mapper)
}

/**
 * Returns the validation message of a weather answer, or null when the answer can be shown.
 */
private fun weatherError(response: AWeatherResponse): String? = when {
    response.cityName.isNullOrBlank() -> "Field city is required"
    response.rawHoursWeather.isNullOrEmpty() && response.rawDaysWeather.isNullOrEmpty() ->
        "Field weatherHours or weatherDays is required"
    else -> null
}

/**
 * Checks the answer to a request by city id; it must also carry the city's id.
 */
object CityWeatherResponseMapper : Function<AWeatherResponse, AWeatherResponse> {
    override fun apply(response: AWeatherResponse): AWeatherResponse {
        val error = weatherError(response)
            ?: if (response.cityId.isNullOrBlank()) "Field id is required" else null
        if (error != null) {
            throw ApiObjectValidationException("City weather is not valid: $error")
        }
        return response
    }
}

/**
 * Checks the answer to a request by coordinates; the city found for them must be named.
 */
object GeoWeatherResponseMapper : Function<AWeatherResponse, AWeatherResponse> {
    override fun apply(response: AWeatherResponse): AWeatherResponse {
        val error = weatherError(response)
        if (error != null) {
            throw ApiObjectValidationException("Geo weather is not valid: $error")
        }
        return response
    }
}
