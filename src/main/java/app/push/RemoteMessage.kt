/*
 * A received push message: a sender that may be null, string key-value data, and an optional
 * notification.
 */
package app.push

data class RemoteMessage(
    val from: String?,
    val data: Map<String, String>,
    val notification: Notification?
)
