package app.channel2

/**
 * A channel on the manage-channels screen: the channel and whether the user keeps it on.
 */
class ChannelItem(var enabled: Boolean, val channel: NewsListRepository) {

    val categoryName: String
        get() = channel.title

    var isChecked: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }
}
