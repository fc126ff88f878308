/*
 * Declares the Retrofit call that asks for a post's oEmbed data.
 */
package app.facebook

import io.reactivex.Single
import app.facebook.oembed.FacebookOembed
import retrofit2.http.GET
import retrofit2.http.Query

interface FacebookApiService {

    /**
     * The post URL, maximum width and access token go out as query parameters.
     */
    @GET("oembed_post")
    fun fetchOembed(
            @Query("url") postUrl: String,
            @Query("maxwidth") maxWidth: Int,
            @Query("access_token") accessToken: String
    ): Single<FacebookOembed>
}
