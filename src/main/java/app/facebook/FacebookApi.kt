/*
 * Builds one shared Retrofit service for the oEmbed post endpoint when the object is first used,
 * parsing JSON with Gson, returning RxJava 2 Singles and sending requests through the HTTP client
 * from ApiClients.
 */
package app.facebook

import com.google.gson.GsonBuilder
import app.network.ApiClients
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object FacebookApi {
    /**
     * When the JVM system property oembed.url is set, it replaces the default Graph API host.
     */
    @JvmStatic
    val service: FacebookApiService = Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(System.getProperty("oembed.url", "https://graph.facebook.com"))
            .client(ApiClients.instance)
            .build()
            .create(FacebookApiService::class.java)
}
