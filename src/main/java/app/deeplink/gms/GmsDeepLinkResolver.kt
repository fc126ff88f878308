/*
 * Resolves links through Firebase Dynamic Links. resolve starts an asynchronous lookup, and
 * private listeners convert its result to DynamicLinkData or pass on the error. isDynamicLink
 * waits for a lookup and reduces any outcome to a boolean.
 */
package app.deeplink.gms

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLinkResolver
import app.deeplink.DynamicLinkData
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Tasks
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

object GmsDeepLinkResolver : DeepLinkResolver {

    override fun resolve(
        activity: Activity,
        intent: Intent,
        onSuccess: (DynamicLinkData?) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // The listeners are scoped to the activity, so they are removed when it stops and a later
        // result reaches neither callback.
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener(activity, GmsSuccessListener(onSuccess))
            .addOnFailureListener(activity, GmsFailureListener(onError))
    }

    /**
     * Tasks.await blocks the calling thread; any failure, including the IllegalStateException it
     * throws on the main thread, gives false.
     */
    override fun isDynamicLink(uri: Uri) = try {
        Tasks.await(FirebaseDynamicLinks.getInstance().getDynamicLink(uri)) != null
    } catch (ignored: Exception) { false }

    private class GmsSuccessListener(private val onSuccess: (DynamicLinkData?) -> Unit) :
        OnSuccessListener<PendingDynamicLinkData> {
        override fun onSuccess(linkData: PendingDynamicLinkData?) {
            onSuccess(
                linkData?.run {
                    DynamicLinkData(
                        clickTimestamp,
                        link,
                        minimumAppVersion.toLong()
                    )
                }
            )
        }
    }

    private class GmsFailureListener(private val onError: (Exception) -> Unit) :
        OnFailureListener {
        override fun onFailure(e: Exception) = onError(e)
    }
}
