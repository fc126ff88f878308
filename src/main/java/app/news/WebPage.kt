package app.news

/**
 * Anything that can be opened through its desktop link.
 */
interface WebPage {
    /**
     * link to related website
     */
    val linkDesktop: String
}
