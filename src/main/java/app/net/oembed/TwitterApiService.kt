/*
 * Retrofit endpoint for GET oembed, sending the url and optional theme as query parameters; a null
 * theme is left out.
 */
package app.net.oembed

import app.net.oembed.model.OembedResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface TwitterApiService {
    @GET("oembed")
    fun fetchOembed(@Query("url") url: String, @Query("theme") theme: String?): Single<OembedResponse>
}
