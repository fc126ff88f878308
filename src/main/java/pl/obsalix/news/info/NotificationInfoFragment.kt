/*
 * Shows a full-screen question asking whether to enable push notifications. Either button stores
 * the answer in AppPreferences, logs a matching analytics event and then closes the screen through
 * closeFragment.
 */
package pl.obsalix.news.info

import android.os.Bundle
import android.view.View
import app.util.requireMainActivity
import com.google.android.material.transition.MaterialSharedAxis
import pl.obsalix.news.view.component.InfoView
import pl.obsalix.news.backend.AppPreferences
import app.info.BaseInfoFragment
import app.notification.createNotificationChannel
import app.analytics.events.AnalyticsEvent
import app.analytics.events.AnalyticsTracker
import pl.pomponik.plotki.obsalix.news.R

class NotificationInfoFragment : BaseInfoFragment() {
    private val root get() = requireView().findViewById<InfoView>(R.id.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        root.setIconWithFrame(R.drawable.ic_inapp_icon)
        root.setTexts(R.string.info_notification_title, R.string.info_notification_desc)
        root.setAdditionalIcon(R.drawable.ic_info_notif_3)

        showPrimaryButton(R.string.info_notification_ok) {
            // Both buttons set the shown flag, so the question counts as answered whichever choice
            // is made. Only isPushEnabled differs between the two answers.
            AppPreferences.isPushQuestionShowed = true
            AppPreferences.isPushEnabled = true
            AnalyticsTracker.trackEvent(AnalyticsEvent.INFO_NOTIFICATION_OK)
            closeFragment()
        }
        showAlternativeButton(R.string.info_notification_cancel) {
            AppPreferences.isPushQuestionShowed = true
            AppPreferences.isPushEnabled = false
            AnalyticsTracker.trackEvent(AnalyticsEvent.INFO_NOTIFICATION_CANCEL)
            closeFragment()
        }
    }

    /**
     * This runs for both answers, so the notification channel is created even when push is
     * declined, before the main activity closes the info screen.
     */
    private fun closeFragment() {
        requireContext().createNotificationChannel()
        requireMainActivity().closeInfoScreen()
    }

    /**
     * Swiping back is off, so the screen can only be left through one of its two buttons.
     */
    override fun allowsSwipeBack(): Boolean = false
}
