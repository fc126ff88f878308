/*
 * Resolves links through AppGallery Connect App Linking, in the same shape as the Firebase
 * resolver. resolve maps the asynchronous result to DynamicLinkData or an error, and isDynamicLink
 * waits for a lookup and reduces any outcome to a boolean.
 */
package app.deeplink.huawei

import android.app.Activity
import android.content.Intent
import android.net.Uri
import app.deeplink.DeepLinkResolver
import app.deeplink.DynamicLinkData
import com.huawei.agconnect.applinking.AGConnectAppLinking
import com.huawei.agconnect.applinking.ResolvedLinkData
import com.huawei.hmf.tasks.OnFailureListener
import com.huawei.hmf.tasks.OnSuccessListener
import com.huawei.hmf.tasks.Tasks
import com.huawei.hms.common.ApiException

object HuaweiDeepLinkResolver : DeepLinkResolver {

    override fun resolve(
        activity: Activity,
        intent: Intent,
        onSuccess: (DynamicLinkData?) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // The listeners are added without the activity, so they stay attached and can fire after
        // it has stopped.
        val appLinking = AGConnectAppLinking.getInstance().getAppLinking(activity, intent)
        appLinking.addOnSuccessListener(HuaweiSuccessListener(onSuccess))
        appLinking.addOnFailureListener(HuaweiFailureListener(onSuccess, onError))
    }

    /**
     * Blocks until the lookup finishes; any exception is caught and gives false.
     */
    override fun isDynamicLink(uri: Uri) = try {
        Tasks.await(AGConnectAppLinking.getInstance().getAppLinking(uri)) != null
    } catch (ignored: Exception) { false }

    private class HuaweiSuccessListener(private val onSuccess: (DynamicLinkData?) -> Unit) :
        OnSuccessListener<ResolvedLinkData> {
        override fun onSuccess(linkData: ResolvedLinkData?) {
            onSuccess(
                linkData?.run {
                    DynamicLinkData(
                        clickTimestamp,
                        deepLink,
                        minimumAppVersion.toLong()
                    )
                }
            )
        }
    }

    private class HuaweiFailureListener(
        private val onSuccess: (DynamicLinkData?) -> Unit,
        private val onError: (Exception) -> Unit
    ) : OnFailureListener {
        /**
         * An ApiException with status code 0 reaches the caller as onSuccess(null), the same
         * result as no link; every other failure goes to onError.
         */
        override fun onFailure(e: Exception) = if (e is ApiException && e.statusCode == 0)
            onSuccess(null) else onError(e)
    }
}
