/*
 * resolve reports its result later through callbacks, while isDynamicLink returns its answer
 * directly for a single URI.
 */
package app.deeplink

import android.app.Activity
import android.content.Intent
import android.net.Uri

interface DeepLinkResolver {

    fun resolve(
        activity: Activity,
        intent: Intent,
        onSuccess: (DynamicLinkData?) -> Unit,
        onError: (Exception) -> Unit
    )

    fun isDynamicLink(uri: Uri): Boolean
}
