package pl.obsalix.news

import android.content.res.AssetFileDescriptor
import android.graphics.Bitmap
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for android-gif-drawable's decoder, whose native library is built for Android only: a 24 px
 * GIF of one frame (the other native calls answer defaults). Every test's sandbox takes it
 * (robolectric.properties), so that the app's one sandbox loads its keys library once.
 */
@Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
class ShadowGifInfoHandle {
    @Implementation protected fun __constructor__(afd: AssetFileDescriptor) {}
    @Implementation protected fun getWidth() = 24
    @Implementation protected fun getHeight() = 24
    @Implementation protected fun isRecycled() = false
    @Implementation protected fun renderFrame(frame: Bitmap) = -1L
    companion object {
        @JvmStatic @Implementation protected fun __staticInitializer__() {}
    }
}
