/*
 * Provider-neutral result of resolving a link; link may be null.
 */
package app.deeplink

import android.net.Uri

data class DynamicLinkData(
    val clickTimestamp: Long,
    val link: Uri?,
    val minimumAppVersion: Long
)
