package app.modules.news.feed.api

import app.model.news.day.ANewsOfTheDayResponse
import app.model.weather.AWeatherResponse
import io.reactivex.Single
import pl.lormeza.news.backend.api.pojo.channel.AChannelsList
import pl.obsalix.news.backend.api.pojo.news.AObsalixNativeNews
import pl.obsalix.news.backend.api.pojo.news.response.ANewsEntriesListResponse
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The news API, resolved against the api_*_url of the current AppEnvironment. Every call sends
 * ApiConfig.apiKey. XML answers (classes with @Root) are read by Simple XML, the rest by Gson.
 */
interface ObsalixApiService {

    /**
     * The channels, the latest-news channel and the web widgets (JSON).
     */
    @GET("articleSg/v4/getChannels")
    fun getChannels(
            @Header("X-Api-Key") apiKey: String
    ): Single<AChannelsList>

    /**
     * One pack of a channel's news (XML). The first pack is 0; the next one is the answer's
     * nextPackId, which is absent after the last pack.
     */
    @GET("articleSg/v4/getNewsList")
    fun getNewsList(
            @Header("X-Api-Key") apiKey: String,
            @Query("channelId") channelId: String,
            @Query("packId") packId: Int,
            @Query("size") size: Int
    ): Single<ANewsEntriesListResponse>

    /**
     * The native article behind a news link (XML). A link that has no native article (a plain
     * web page) answers 404.
     */
    @GET("articleSg/v4/getArticle")
    fun getArticle(
            @Header("X-Api-Key") apiKey: String,
            @Query("url") url: String
    ): Single<AObsalixNativeNews>

    /**
     * Hourly and daily weather for a city (JSON).
     */
    @GET("articleSg/v4/getWeatherDaysHours")
    fun getCityWeather(
            @Header("X-Api-Key") apiKey: String,
            @Query("cId") cityId: String
    ): Single<AWeatherResponse>

    /**
     * Hourly and daily weather for the city nearest to a place (JSON).
     */
    @GET("articleSg/v4/getWeatherDaysHours")
    fun getGeoWeather(
            @Header("X-Api-Key") apiKey: String,
            @Query("lat") lat: Float,
            @Query("lng") lng: Float
    ): Single<AWeatherResponse>

    /**
     * The special, breaking and breaking-live blocks of the home page (JSON).
     */
    @GET("articleSg/v4/getNewsOfTheDay")
    fun getNewsOfTheDay(
            @Header("X-Api-Key") apiKey: String
    ): Single<ANewsOfTheDayResponse>
}
