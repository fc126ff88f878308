package app.news.tile

/**
 * Equality is by channelId alone.
 */
data class ChannelLabelClickBusEvent(val channelId: String) {
    /**
     * The channel to select, under the name the pager reads.
     */
    val channel: String
        get() = channelId
}
