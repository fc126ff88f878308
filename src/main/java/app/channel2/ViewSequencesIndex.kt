package app.channel2

/**
 * Posted on EventBus when the latest-news list is built: the position of the last news the user
 * saw, or the list size when it is not in the list.
 */
data class ViewSequencesIndex(val index: Int)
