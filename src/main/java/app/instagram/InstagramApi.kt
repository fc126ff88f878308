/*
 * Builds one shared Retrofit service for the Instagram oEmbed endpoint when first used, with Gson
 * parsing, RxJava 2 Singles and the ApiClients HTTP client.
 */
package app.instagram

import com.google.gson.GsonBuilder
import app.network.ApiClients
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object InstagramApi {
    /**
     * The system property oembed.url overrides the default host, which here ends with a slash.
     */
    @JvmStatic
    val service: InstagramApiService = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .baseUrl(System.getProperty("oembed.url", "https://graph.facebook.com/"))
        .client(ApiClients.instance)
        .build()
        .create(InstagramApiService::class.java)
}
