/*
 * Singleton holding a Retrofit implementation of TwitterApiService, built once on first access.
 * Calls return RxJava 2 Singles, and bodies are parsed with a default Gson. Requests go through
 * the shared ApiClients OkHttp client.
 */
package app.net.oembed

import app.network.ApiClients
import com.google.gson.GsonBuilder
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object OembedClient {
    val service: TwitterApiService

    init {
        service = Retrofit.Builder().run {
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            addConverterFactory(GsonConverterFactory.create(GsonBuilder().create()))
            // The system property oembed.url overrides the default; Retrofit requires the base URL
            // to end with a slash.
            baseUrl(System.getProperty("oembed.url", "https://publish.twitter.com/"))
            client(ApiClients.instance)
            build()
        }.create(TwitterApiService::class.java)
    }
}
