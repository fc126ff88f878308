package app.api

import app.modules.news.feed.api.ApiConfig
import io.reactivex.Single
import pl.obsalix.news.backend.api.pojo.news.response.ANewsEntriesListResponse

/**
 * The news API calls made outside the screens, with the app's API key.
 */
object ServiceHolder {

    /**
     * One pack of a channel's news; the first pack is 0, the next one the answer's nextPackId.
     */
    fun getList(channelId: String, packId: Int, size: Int): Single<ANewsEntriesListResponse> =
        ApiConfig.apiService.getNewsList(ApiConfig.apiKey, channelId, packId, size)
}
