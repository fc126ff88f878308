/*
 * Wraps a Huawei Mobile Services resolvable failure so that location code sees the shared
 * ResolvableApiException type.
 */
package pl.obsalix.msb.location.hms

import android.app.PendingIntent
import pl.obsalix.msb.location.ResolvableApiException
import com.huawei.hms.common.ResolvableApiException as HmsResolvableApiException

/**
 * A resolvable Huawei Mobile Services failure.
 */
class HMSResolvableApiException(private val exception: HmsResolvableApiException) : ResolvableApiException(exception) {
    /**
     * Each access reads the pending intent from the wrapped exception.
     */
    override val resolution: PendingIntent
        get() = exception.resolution

    override val statusCode: Int
        get() = exception.statusCode
}
