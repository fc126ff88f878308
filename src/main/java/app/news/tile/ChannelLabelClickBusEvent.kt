package app.news.tile

/**
 * Equality is by channelId alone.
 */
data class ChannelLabelClickBusEvent(val channelId: String)
