/*
 * Carries a push notification's type, url and title. It is Serializable so it can be stored in
 * Bundle extras.
 */
package app.analytics.events

import java.io.Serializable

data class NotificationEventValues (
    val type: String,
    val url: String,
    val title: String
): Serializable
