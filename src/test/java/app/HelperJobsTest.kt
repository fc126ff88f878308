/*
 * Exercises three small helpers under Robolectric: a binder callback that turns parcel
 * transactions into listener calls, a byte-range copier, and GIF view helpers that read a
 * resource's density scale and refuse a non-drawable resource. Each test builds its own objects
 * and checks them by assertion, and no state is shared between the tests.
 */
package app

import android.os.Parcel
import android.widget.ImageView
import app.gif.GifViewUtils
import app.mediation.rtb.client.ByteRangeCopier
import app.mediation.rtb.client.ByteSlicerFactory
import app.mediation.rtb.client.InterstitialAdRequest
import app.mediation.rtb.client.InterstitialAdResponse
import app.mediation.rtb.client.MediationCallback
import app.mediation.rtb.client.RtbAdapterContext
import app.mediation.rtb.client.RtbInterstitialCallback
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.pomponik.plotki.obsalix.news.R

/** The jobs of the first commit's GIF view helpers (app/gif) and mediation callback (app/mediation/rtb/client). */
@RunWith(RobolectricTestRunner::class)
class HelperJobsTest {
    /**
     * Written as the interface token at the head of every request parcel that call() builds.
     */
    private val descriptor = "com.google.android.gms.ads.internal.mediation.client.rtb.IInterstitialCallback"

    @Test
    fun interstitialCallbackTurnsBinderCallsIntoListenerCalls() {
        // Records in order what the listener hears, so the last assertion also checks the order of
        // the calls.
        val heard = mutableListOf<String>()
        val callback = RtbInterstitialCallback(RtbAdapterContext(), MediationCallback<InterstitialAdRequest, InterstitialAdResponse>(
            object : MediationCallback.Listener {
                override fun onSuccess() { heard += "opened" }
                override fun onFailure(code: Int, message: String?) { heard += "failed $code $message" }
            }))

        // Sends one transaction made of the token and then the optional message string. When
        // transact reports the code as handled, readException rethrows any exception written to
        // the reply, so a failure inside the callback fails the test.
        fun call(code: Int, message: String? = null): Boolean {
            val data = Parcel.obtain().apply { writeInterfaceToken(descriptor); message?.let { writeString(it) } }
            val reply = Parcel.obtain()
            return callback.transact(code, data, reply, 0).also { if (it) reply.readException() }
        }
        // Code 2 is handled and reaches onSuccess, which adds "opened".
        assertEquals(true, call(2))
        // Code 3 with a message is handled and reaches onFailure with code 0 and that message,
        // which gives "failed 0 no fill".
        assertEquals(true, call(3, "no fill"))
        // An unhandled code returns false and adds nothing to heard.
        assertFalse(call(9))
        assertEquals(listOf("opened", "failed 0 no fill"), heard)
    }

    @Test
    fun rangesPastTheEndAreZeroPadded() {
        val copier = ByteRangeCopier(ByteSlicerFactory())
        // From index 4 of a six-byte array only 5 and 6 exist, so the last two of the four
        // requested bytes come back as zeros.
        assertArrayEquals(byteArrayOf(5, 6, 0, 0), copier.copyRange(byteArrayOf(1, 2, 3, 4, 5, 6), 4, 4))
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    fun gifHelpersTakeOnlyGifCapableResourcesAndScaleThemToTheScreen() {
        val app = RuntimeEnvironment.getApplication()
        // Under the xxhdpi qualifier the scale must be exactly 3, with zero tolerance.
        assertEquals(3f, GifViewUtils.getDensityScale(app.resources, R.drawable.ic_drag_handle), 0f)
        val view = ImageView(app)
        // A string resource id is refused: the call returns false and the view is left with no
        // drawable.
        assertFalse(GifViewUtils.setResourceDrawable(view, true, R.string.app_name))
        assertEquals(null, view.drawable)
    }
}
