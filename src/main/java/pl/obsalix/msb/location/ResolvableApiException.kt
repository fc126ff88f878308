package pl.obsalix.msb.location

import android.app.PendingIntent

/**
 * A location failure the user can fix (for example by turning location on), from either mobile
 * services; resolution starts the system dialog that fixes it.
 */
abstract class ResolvableApiException(cause: Exception) : Exception(cause.message, cause) {
    abstract val resolution: PendingIntent

    abstract val statusCode: Int
}
