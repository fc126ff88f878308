/*
 * Gson model for the news-of-the-day response, holding up to three raw news blocks.
 * processAndValidate runs each present block's own validation. It copies only the blocks that pass
 * into the transient validated fields, which Gson skips. Those lateinit fields should be read only
 * after processAndValidate, and only for a block that was present and valid.
 */
package app.model.news.day

import timber.log.Timber
import app.feed.service.Validatable
import app.news.feed.service.api.model.news.block.ABreakingNews as BreakingNews
import app.news.feed.service.api.model.news.block.ASpecialNews as SpecialNews
import com.google.gson.annotations.SerializedName

data class ANewsOfTheDayResponse(
        @SerializedName("specialNews") val rawSpecialNews: SpecialNews? = null,
        @SerializedName("breakingNews") val rawBreakingNews: BreakingNews? = null,
        @SerializedName("breakingLiveNews") val rawBreakingLiveNews: BreakingNews? = null
) : Validatable {

    /**
     * Left unset when rawSpecialNews is null or invalid; reading it then throws
     * UninitializedPropertyAccessException.
     */
    @Transient
    lateinit var validatedSpecialNews: SpecialNews

    @Transient
    lateinit var validatedBreakingNews: BreakingNews

    @Transient
    lateinit var validatedBreakingLiveNews: BreakingNews

    // Invalid blocks are only logged; the response itself always passes.
    override fun processAndValidate(): String? {
        // A block's processAndValidate returns null when it is valid; any string is the reason it
        // failed.
        rawSpecialNews?.let {
            val reason = it.processAndValidate()
            if (reason != null) {
                Timber.e("ASpecialNews is not valid, reason [$reason]")
            } else {
                validatedSpecialNews = rawSpecialNews
            }
        }
        rawBreakingNews?.let {
            val reason = it.processAndValidate()
            if (reason != null) {
                Timber.e("ABreakingNews is not valid, reason [$reason]")
            } else {
                validatedBreakingNews = rawBreakingNews
            }
        }
        // The live block uses the same BreakingNews type and check as rawBreakingNews but lands in
        // its own field.
        rawBreakingLiveNews?.let {
            val reason = it.processAndValidate()
            if (reason != null) {
                Timber.e("ABreakingLiveNews is not valid, reason [$reason]")
            } else {
                validatedBreakingLiveNews = rawBreakingLiveNews
            }
        }
        return null
    }
}
