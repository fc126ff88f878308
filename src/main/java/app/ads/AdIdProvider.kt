/*
 * initialize takes a Context, and getAdId returns a nullable ID or throws the declared Play
 * services and I/O exceptions to the caller.
 */
package app.ads

import android.content.Context
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import java.io.IOException

interface AdIdProvider {

    fun initialize(context: Context)

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class
    )
    fun getAdId(context: Context): String?
}
