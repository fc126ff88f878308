package remote.api.weather.request

import app.model.weather.AWeatherResponse
import app.modules.news.feed.api.ObsalixApiService
import io.reactivex.Single

/**
 * The weather request for one city, by its id.
 */
fun createWeatherRequest(service: ObsalixApiService, apiKey: String, cityId: String): Single<AWeatherResponse> =
    service.getCityWeather(apiKey, cityId)

/**
 * The weather request for the city nearest to a place.
 */
fun createWeatherRequest(service: ObsalixApiService, apiKey: String, lat: Float, lng: Float): Single<AWeatherResponse> =
    service.getGeoWeather(apiKey, lat, lng)
