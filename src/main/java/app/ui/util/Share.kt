/*
 * Holds the data for sharing a link; only url is required.
 */
package app.ui.util

data class Share(val title: String?, val subject: String?, val url: String)
