/*
 * Wraps a Google Play services resolvable failure so that location code sees the shared
 * ResolvableApiException type.
 */
package pl.obsalix.msb.location.gms

import android.app.PendingIntent
import pl.obsalix.msb.location.ResolvableApiException
import com.google.android.gms.common.api.ResolvableApiException as GmsResolvableApiException

/**
 * A resolvable Google Play services failure.
 */
class GMSResolvableApiException(private val exception: GmsResolvableApiException) : ResolvableApiException(exception) {
    /**
     * Both values are read from the wrapped exception on each access.
     */
    override val resolution: PendingIntent
        get() = exception.resolution

    override val statusCode: Int
        get() = exception.statusCode
}
