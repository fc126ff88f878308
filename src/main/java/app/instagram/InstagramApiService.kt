/*
 * Declares the Retrofit call that fetches oEmbed data for an Instagram post.
 */
package app.instagram

import io.reactivex.Single
import app.instagram.oembed.InstagramOembed
import retrofit2.http.GET
import retrofit2.http.Query

interface InstagramApiService {

    /**
     * Sends the post URL and access token as query parameters.
     */
    @GET("instagram_oembed")
    fun fetchOembed(
            @Query("url") postUrl: String,
            @Query("access_token") accessToken: String
    ): Single<InstagramOembed>

}
