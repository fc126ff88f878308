package app.layout.tilebig

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Keep this default equal to the fallback in fromBundle.
 */
data class TileBigFragmentArgs(val channelId: String = "obsalix.pl:fakty") : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TileBigFragmentArgs {
            bundle.classLoader = TileBigFragmentArgs::class.java.classLoader
            val __out_channelId: String
            // A missing key falls back to the default channel. A key holding null throws instead.
            if (bundle.containsKey("channelId")) {
                __out_channelId = bundle.getString("channelId")
                    ?: throw IllegalArgumentException("Argument \"channelId\" is marked as non-null but was passed a null value.")
            } else {
                __out_channelId = "obsalix.pl:fakty"
            }
            return TileBigFragmentArgs(__out_channelId)
        }
    }
}
