/*
 * Drives the main activity under Robolectric through its toolbar overflow menu and checks where
 * each item leads: an intent recorded on the application, a navigation destination, a dialog
 * choice stored in AppPreferences, or a recreated activity. Each test builds the activity through
 * host, which keeps the ActivityController in a field so a test can reach the instance that
 * replaces the first one after a recreate. The menu helper clicks the toolbar button, fires the
 * item on the latest popup and then drains the main looper, so work posted by the click has run
 * before any assertion. Preferences and the default night mode are reset before and after every
 * test, since both outlive a single activity.
 */
package pl.obsalix.news.toolbar

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import app.feed.service.FontScale
import app.notification.createNotificationChannel
import app.push.Notification
import app.push.PushManager
import app.push.RemoteMessage
import app.util.currentNavController
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import pl.obsalix.news.MainActivity
import pl.obsalix.news.backend.AppPreferences
import pl.obsalix.news.laterRunController
import pl.obsalix.news.view.component.ObsalixTextView
import pl.obsalix.rodo.RodoActivity
import pl.pomponik.plotki.obsalix.news.R
import java.util.Calendar

/** The toolbar's overflow menu and the settings screens it leads to. */
@RunWith(RobolectricTestRunner::class)
class ToolbarMenuAndSettingsTest {
    /**
     * The Robolectric application; started reads the next activity start recorded on it, so each
     * call consumes one intent in the order the intents were started.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Replaced on every host call; after a recreate, read the activity through controller.get()
     * rather than the instance host returned.
     */
    private lateinit var controller: ActivityController<MainActivity>

    /**
     * Runs on both sides of each test because AppCompatDelegate's default night mode is static,
     * process-wide state and the theme test sets it to yes; without the reset, later tests would
     * start dark.
     */
    @Before @After
    fun reset() {
        AppPreferences.clear()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    // The app on a later run, its home tab at `start`.
    private fun host(start: Int? = null): MainActivity {
        controller = laterRunController()
        val activity = controller.get()
        if (start != null) activity.supportFragmentManager.currentNavController!!.navigate(start)
        idle()
        return activity
    }

    /**
     * Robolectric's paused main looper leaves posted work pending until this runs every queued
     * task.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun menu(activity: AppCompatActivity, item: Int) {
        activity.findViewById<View>(R.id.toolbarMenu).performClick()
        // Fires the item by id on the latest popup Robolectric recorded, which is the one the
        // click above just showed.
        ShadowPopupMenu.getLatestPopupMenu().menu.performIdentifierAction(item, 0)
        idle()
    }
    /**
     * index is zero-based, so choose(3) clicks the fourth entry of the latest alert dialog's list.
     */
    private fun choose(index: Int) = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index)
    private fun started() = shadowOf(app).nextStartedActivity
    /**
     * The non-null assertions throw if there is no nav controller or no current destination.
     */
    private fun screen(activity: AppCompatActivity) = activity.supportFragmentManager.currentNavController!!.currentDestination!!.id
    private fun text(activity: AppCompatActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun menuLinksOpenTheAppsAddresses() {
        val activity = host()
        // Built from the test app's own package name; expected both as the rate intent's data and
        // inside the recommend text.
        val market = "market://details?id=${app.packageName}"
        menu(activity, R.id.menuRateApp)
        assertEquals(market, started().dataString)
        menu(activity, R.id.menuRecommendApp)
        // Recommend starts a chooser, so the share intent sits in the chooser's EXTRA_INTENT extra
        // rather than on the started intent itself.
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Polecam aplikację ${app.getString(R.string.app_name)}: $market", share.getStringExtra(Intent.EXTRA_TEXT))
        menu(activity, R.id.menuRegulations)
        assertEquals("http://portal.example/regulamin-aplikacje", started().dataString)
        menu(activity, R.id.menuPrivacyPolicy)
        // The privacy item opens the consent activity with show_settings_key set, the same extra
        // the consent demo's settings button sends.
        val privacy = started()
        assertEquals(RodoActivity::class.java.name, privacy.component!!.className)
        assertTrue(privacy.getBooleanExtra("show_settings_key", false))
    }

    @Test
    fun fontSizePickerKeepsTheSizeAndRedrawsTheScreen() {
        val activity = host()
        // Size of a fresh view under the default setting; the expected new size divides out the
        // system scale and multiplies by 1.17, so with 20 before and a scale of 1.0 it would be
        // 23.4.
        val before = ObsalixTextView(activity).textSize
        menu(activity, R.id.menuFontSize)
        // Index 3 of the font size list is the entry stored as BIG.
        choose(3)
        idle()

        assertEquals("BIG", AppPreferences.preferences.getString("fontSize", null))
        // Choosing a size recreates the activity, so the controller now holds a different
        // instance.
        assertNotSame(activity, controller.get())
        assertEquals(before / FontScale.SYSTEM.scale * 1.17f, ObsalixTextView(controller.get()).textSize, 0.01f)
    }

    @Test
    fun themeChooserTurnsTheScreenDarkAndKeepsTheChoice() {
        // Index 1 of the theme list maps to MODE_NIGHT_YES.
        menu(host(), R.id.menuTheme)
        choose(1)
        idle()

        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppPreferences.preferences.getInt("nightMode", 0))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Checks that the recreated activity's resources really switched to night mode, not only
        // the stored value.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, controller.get().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    @Test
    fun menuOpensAboutCategoryOrderAndNotificationSettingsUnlessTheSystemBlocksThem() {
        val activity = host()
        menu(activity, R.id.aboutAppNav)
        assertEquals(R.id.aboutAppNav, screen(activity))
        // The about screen has no toolbar; back on home it shows again.
        assertFalse(activity.supportActionBar!!.isShowing)
        // Back returns from the about screen to home.
        @Suppress("DEPRECATION") activity.onBackPressed()
        idle()
        assertTrue(activity.supportActionBar!!.isShowing)
        menu(activity, R.id.categoriesOrderNav)
        assertEquals(R.id.categoriesOrderNav, screen(activity))
        menu(activity, R.id.notificationSettingsNav)
        assertEquals(R.id.notificationSettingsNav, screen(activity))

        // With the app's notifications blocked, the same item shows a dialog instead of
        // navigating, and its positive button starts the system's per-app notification settings.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        menu(activity, R.id.notificationSettingsNav)
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started().action)
    }

    @Test
    fun aboutScreenShowsVersionYearAndContact() {
        // Registers an activity that answers ACTION_SENDTO mailto before the about screen opens,
        // so the package manager resolves a mail app for the contact intent.
        val mailApp = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "Mail" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp)
        val activity = host(R.id.aboutAppNav)

        assertEquals("Wersja 4.2.24", text(activity, R.id.tvAppVersion))
        // The year is read from the clock at test time, so the expectation holds in any year.
        assertEquals("© ${Calendar.getInstance()[Calendar.YEAR]} Obsalix", text(activity, R.id.tvCopyright))
        activity.findViewById<View>(R.id.btnContact).performClick()
        val mail = started()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("kontakt@example.com"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun notificationSwitchTurnsPushesOffAndOn() {
        // Pushes start enabled and the channel exists, so the switch is the only thing deciding
        // whether a message is shown.
        AppPreferences.isPushEnabled = true
        app.createNotificationChannel() // as after the push question
        val activity = host(R.id.notificationSettingsNav)
        val switch = activity.findViewById<SwitchCompat>(R.id.notificationSwitch)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java))
        // One message delivered twice; the notification manager's shadow counts what was posted.
        val push = RemoteMessage("everybody", mapOf("url" to "http://127.0.0.1:8765/strony/a"), Notification(null, "Treść", "Tytuł"))
        assertTrue(switch.isChecked)

        switch.performClick()
        assertFalse(AppPreferences.isPushEnabled)
        // With pushes off, handling the message posts nothing.
        PushManager.handler!!.onMessage(push)
        assertEquals(0, shown.size())

        // Switching back on re-enables pushes, and the same message now posts exactly one
        // notification.
        switch.performClick()
        PushManager.handler!!.onMessage(push)
        assertEquals(1, shown.size())
    }
}
