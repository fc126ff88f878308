package pl.obsalix.news.toolbar

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import app.consent.RodoManager
import app.feed.service.FontScale
import app.util.appNotificationSettingsIntent
import app.util.currentNavController
import app.util.findActivity
import app.util.marketAppUrl
import app.util.onOptionsMenuDestinationSelected
import app.util.openUrlInSystemWebBrowser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import pl.obsalix.news.backend.AppPreferences
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber
import toolbar.menu.OnMenuItemClicked
import toolbar.menu.ToolbarMenuItemListener

/**
 * The app's main toolbar. Its menu button opens the overflow menu, whose items
 * ToolbarMenuItemListener passes back to the actions below.
 */
class AppToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.app_toolbar_view, this, true)
        findViewById<View>(R.id.toolbarMenu).setOnClickListener { anchor ->
            PopupMenu(context, anchor).apply {
                inflate(R.menu.toolbar_menu)
                setOnMenuItemClickListener(ToolbarMenuItemListener(this@AppToolbarView))
            }.show()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }

    /** A screen's own button for a menu item (the home list's more-channels part) opens its screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OnMenuItemClicked) = onMenuItemClick(event.menuItemId)

    fun rateApp() {
        openUrlInSystemWebBrowser(context, marketAppUrl(context, context.packageName))
    }

    fun recommendApp() {
        val text = context.getString(
            R.string.recommendAppText,
            context.getString(R.string.app_name),
            marketAppUrl(context, context.packageName)
        )
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        context.startActivity(Intent.createChooser(send, context.getString(R.string.recommendAppTitle)))
    }

    fun showRegulations() {
        openUrlInSystemWebBrowser(context, RodoManager.getInstance(context).regulationsUrl)
    }

    /** The privacy policy is the consent screen's settings page. */
    fun showPrivacyPolicy() {
        context.findActivity()?.let { RodoManager.openSettings(it, R.color.colorPrimary) }
    }

    /**
     * The chosen size is stored and the screen is recreated, so every text view reads it again.
     */
    fun showFontSizePickerDialog() {
        val scales = FontScale.values()
        val labels = context.resources.getStringArray(R.array.fontSizeLabels)
        AlertDialog.Builder(context, R.style.ObsalixAlertDialog)
            .setTitle(R.string.fontSizeTitle)
            .setSingleChoiceItems(labels, scales.indexOf(AppPreferences.fontSize)) { dialog, which ->
                AppPreferences.fontSize = scales[which]
                dialog.dismiss()
                context.findActivity()?.recreate()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    fun chooseTheme() {
        val modes = intArrayOf(
            AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_YES,
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        )
        val labels = context.resources.getStringArray(R.array.themeLabels)
        AlertDialog.Builder(context, R.style.ObsalixAlertDialog)
            .setTitle(R.string.themeTitle)
            .setSingleChoiceItems(labels, modes.indexOf(AppPreferences.nightMode)) { dialog, which ->
                AppPreferences.nightMode = modes[which]
                dialog.dismiss()
                AppCompatDelegate.setDefaultNightMode(modes[which])
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * Opens the screen of a menu item that is a navigation destination (about, category order,
     * notification settings) in the tab shown.
     */
    fun onMenuItemClick(itemId: Int) {
        val activity = context.findActivity() as? FragmentActivity ?: return
        val handled = activity.supportFragmentManager.currentNavController
            ?.onOptionsMenuDestinationSelected(itemId) ?: false
        if (!handled) {
            Timber.w("No destination for menu item $itemId")
        }
    }

    /**
     * Notification settings: when the system blocks the app's notifications, a dialog says so
     * and leads to the system settings; otherwise the app's own settings screen opens.
     */
    fun showNotificationDialogCause() {
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            onMenuItemClick(R.id.notificationSettingsNav)
        } else {
            AlertDialog.Builder(context, R.style.ObsalixAlertDialog)
                .setMessage(R.string.notificationsBlockedMsg)
                .setPositiveButton(R.string.settings) { _, _ ->
                    context.startActivity(appNotificationSettingsIntent(context))
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }
    }
}
