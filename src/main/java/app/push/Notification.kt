/*
 * Holds a push notification's image link, body and title; each of them may be null.
 */
package app.push

import android.net.Uri

data class Notification(
    val imageUrl: Uri?,
    val body: String?,
    val title: String?
)
