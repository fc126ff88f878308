package news.home.event.badge

/**
 * Posted on EventBus when the latest-news list is built: how many news came in since the one the
 * user saw last. The bottom navigation shows it as a badge on the latest tab; 0 removes it.
 */
data class BadgeEvent(val count: Int)
