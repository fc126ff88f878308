package pl.obsalix.news

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The toolbar's read-to-me GIF: its decoder is an Android-only native library, so here the GIF
 * handle loads none and reports a 1x1 picture (the other native calls answer defaults). Every test's
 * sandbox takes it (robolectric.properties), so that the app's one sandbox loads its keys library once.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
class ShadowGifInfoHandle {
    companion object {
        @JvmStatic
        @Implementation
        fun __staticInitializer__() {
        }
    }

    @Implementation
    fun __constructor__(afd: android.content.res.AssetFileDescriptor) {
    }

    @Implementation
    fun getWidth() = 1

    @Implementation
    fun getHeight() = 1
}
