/*
 * Gson model for the channel list response. processAndValidate checks only the channels: it keeps
 * those that pass their own validation in validChannels, logs each rejected one, and fails when
 * none remain.
 */
package pl.lormeza.news.backend.api.pojo.channel

import com.google.gson.annotations.SerializedName
import app.feed.service.Validatable
import app.model.widget.AWidget
import timber.log.Timber

/**
 * Channels list raw value
 *
 * @see Validatable
 */
data class AChannelsList(
        @SerializedName("channels") val rawChannels: List<AChannel>? = null,
        @SerializedName("widgets") val rawWidgets: List<AWidget>? = null,
        @SerializedName("latest") val rawLatest: List<AChannel>? = null
) : Validatable {
    /**
     * Gson skips this field, and it stays null until processAndValidate runs.
     */
    @Transient
    var validChannels: List<AChannel>? = null

    override fun processAndValidate(): String? {
        rawChannels?.let { channels ->
            if (channels.isEmpty()) {
                return "Field channels must not be empty"
            }
            // For example, three channels where one lacks a title leave two in validChannels, and
            // the method returns null.
            validChannels = channels.mapNotNull { channel ->
                val validationResult = channel.processAndValidate()
                validationResult?.let {
                    Timber.e(channel.describeInvalid(it))
                }
                channel.takeIf { validationResult == null }
            }
            return if (!validChannels.isNullOrEmpty()) {
                null
            } else {
                "Valid channels can't be empty"
            }
        }
        // A missing channels field gives the same message as an empty list.
        return "Field channels must not be empty"
    }
}
