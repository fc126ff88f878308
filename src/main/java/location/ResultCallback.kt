package location

/**
 * Common type for the GMS [com.google.android.gms.location.LocationCallback] based callback and
 * its Huawei counterpart. [T] is the platform's location result type and [K] its location
 * availability type.
 *
 * As obvious as the name is, it is used as a mechanism for letting concrete [LocationClient]
 * objects pass some results to the codebase that uses [LocationClient] objects.
 */
interface ResultCallback<T, K>
