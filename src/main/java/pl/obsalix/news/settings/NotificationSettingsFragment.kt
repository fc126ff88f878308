/*
 * Shows the notification settings screen, where one switch mirrors AppPreferences.isPushEnabled.
 * The switch label is built as a two-part span, and the switch state is loaded from preferences
 * before the click listener is attached. Each user click writes the new state back and sends an on
 * or off analytics event.
 */
package pl.obsalix.news.settings

import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import news.home.BaseFragment2
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import app.util.setHorizontalPadding
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.backend.AppPreferences
import pl.pomponik.plotki.obsalix.news.R

class NotificationSettingsFragment : BaseFragment2(R.layout.fragment_notification_settings) {

    override fun shouldShowBottomBar() = false

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val switchText = getString(R.string.mainNotificationsSwitch)
        val switchSubtitle = getString(R.string.mainNotificationsSwitchSub)
        // Title and subtitle are joined with no separator, and the spans below cover only indices
        // 0 until switchText.length. With a 12-character title, only characters 0 to 11 get the
        // black color and the mdf size, while the subtitle keeps the switch's own style.
        val spannable = SpannableString("$switchText$switchSubtitle")
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.black)),
            0,
            switchText.length,
            0
        )
        spannable.setSpan(
            AbsoluteSizeSpan(resources.getDimensionPixelSize(R.dimen.mdf)),
            0,
            switchText.length,
            0
        )
        requireView().findViewById<SwitchCompat>(ViewIds.notificationSwitch).apply {
            text = spannable
        }

        val backBtn = requireView().findViewById<AppCompatImageView>(ViewIds.backBtn)
        backBtn.setHorizontalPadding(ObsalixNewsApplication.appPadding)
        backBtn.setOnClickListener { Navigation.findNavController(requireView()).navigateUp() }

        // Setting isChecked in code does not fire the OnClickListener, so loading the saved value
        // here writes nothing back and tracks no event.
        requireView().findViewById<SwitchCompat>(ViewIds.notificationSwitch).isChecked =
            AppPreferences.isPushEnabled

        requireView().findViewById<SwitchCompat>(ViewIds.notificationSwitch)
            .setOnClickListener {
                // By the time OnClickListener runs, the switch has already toggled, so isChecked
                // holds the value the user just chose.
                val enabled = requireView().findViewById<SwitchCompat>(
                    ViewIds.notificationSwitch
                )
                    .isChecked
                AppPreferences.isPushEnabled = enabled

                val event = if (enabled) AnalyticsEvent.NOTIFICATION_SETTINGS_ON
                else AnalyticsEvent.NOTIFICATION_SETTINGS_OFF
                AnalyticsTracker.trackEvent(event)
            }

        AppPreferences
            .applyFontSize(
                requireView().findViewById<SwitchCompat>(ViewIds.notificationSwitch)
            )
    }

}
