package app.model.news.day

import app.Validatable
import news.block.BreakingNews
import news.block.SpecialNews
import com.google.gson.annotations.SerializedName

data class ANewsOfTheDayResponse(
        @SerializedName("specialNews") val rawSpecialNews: SpecialNews? = null,
        @SerializedName("breakingNews") val rawBreakingNews: BreakingNews? = null,
        @SerializedName("breakingLiveNews") val rawBreakingLiveNews: BreakingNews? = null
) : Validatable {

    /**
     * Gson skips transient fields. This stays uninitialized when the raw block is null or invalid,
     * and reading it then throws UninitializedPropertyAccessException.
     */
    @Transient
    lateinit var validatedSpecialNews: SpecialNews

    @Transient
    lateinit var validatedBreakingNews: BreakingNews

    @Transient
    lateinit var validatedBreakingLiveNews: BreakingNews

    // Invalid blocks are only logged; the response itself always passes.
    override fun processAndValidate(): String? {
        rawSpecialNews?.let {
            val reason = it.processAndValidate()
            if (reason != null) {
                m0.a.a.d.b("ASpecialNews is not valid, reason [$reason]")
            } else {
                // Only blocks whose check returned null reach the validated field.
                validatedSpecialNews = rawSpecialNews
            }
        }
        rawBreakingNews?.let {
            val reason = it.processAndValidate()
            if (reason != null) {
                m0.a.a.d.b("ABreakingNews is not valid, reason [$reason]")
            } else {
                validatedBreakingNews = rawBreakingNews
            }
        }
        rawBreakingLiveNews?.let {
            val reason = it.processAndValidate()
            if (reason != null) {
                m0.a.a.d.b("ABreakingLiveNews is not valid, reason [$reason]")
            } else {
                validatedBreakingLiveNews = rawBreakingLiveNews
            }
        }
        return null
    }
}
