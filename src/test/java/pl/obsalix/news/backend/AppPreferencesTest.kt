/*
 * Tests that AppPreferences writes through to its SharedPreferences under the expected keys, and
 * that the stored values take effect. The weather-location dialog's negative listener turns
 * localization off, and the BIG font scale multiplies a text size. setUp first reinitialises
 * Kotpref with the test's context and clears the shared object.
 */
package pl.obsalix.news.backend

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import app.feed.service.FontScale
import app.ui.util.PreferenceOffClickListener
import com.chibatching.kotpref.Kotpref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppPreferencesTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    // AppPreferences is one object for the whole test run: read back what it wrote through its own file
    private val stored get() = AppPreferences.preferences

    @Before
    fun setUp() {
        Kotpref.init(context)
        AppPreferences.clear()
    }

    @Test
    fun weatherLocationDialogNoTurnsLocalizationOff() {
        AppPreferences.isLocalizationForWeatherEnabled = true

        // Called as the dialog's button would call it, without a dialog.
        PreferenceOffClickListener.onClick(null, 0)

        assertFalse(AppPreferences.isLocalizationForWeatherEnabled)
        assertFalse(stored.getBoolean("isUseLocalization", true))
    }

    @Test
    fun chosenFontSizeIsKeptAndScalesText() {
        AppPreferences.fontSize = FontScale.BIG
        assertEquals("BIG", stored.getString("fontSize", null))

        val textView = TextView(context)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 100f)
        AppPreferences.applyFontSize(textView)
        // The 100 px text becomes 117 px, so BIG scales text sizes by 1.17.
        assertEquals(117f, textView.textSize, 0.01f)
    }
}
