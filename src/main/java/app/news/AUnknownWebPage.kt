package app.news

/**
 * Web page of unknown type, known only by its desktop link
 *
 * @see WebPage
 */
data class AUnknownWebPage(
        override val linkDesktop: String
) : WebPage
