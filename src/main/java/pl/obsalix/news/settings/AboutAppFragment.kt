/*
 * Shows the about screen with no toolbar or bottom bar. It has a back button, a contact button
 * that opens an email app, and labels for the app version and the current year. It also has a
 * hidden long press on the logo, which arms a ten-second main-thread timer that the touch listener
 * cancels on release; if the timer fires, the screen asks PushManager for consent.
 */
package pl.obsalix.news.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import news.home.BaseFragment2
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.push.PushManager
import androidx.navigation.Navigation
import app.util.setHorizontalPadding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Calendar
import java.util.concurrent.TimeUnit
import pl.obsalix.news.ObsalixNewsApplication
import pl.obsalix.news.view.component.ObsalixTextView
import pl.pomponik.plotki.obsalix.news.R

class AboutAppFragment : BaseFragment2(R.layout.fragment_about_app) {

    override fun shouldShowToolbar() = false
    override fun shouldShowBottomBar() = false

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        val backButton = requireView().findViewById<AppCompatImageView>(ViewIds.btnBack)
        backButton.setHorizontalPadding(ObsalixNewsApplication.appPadding)
        backButton.setOnClickListener { Navigation.findNavController(requireView()).navigateUp() }

        requireView().findViewById<ObsalixTextView>(ViewIds.btnContact).setOnClickListener {
            // ACTION_SENDTO with a bare mailto: URI matches only apps that handle email, and the
            // recipient and the subject (built from the app name) travel as extras. The intent
            // starts only when resolveActivity finds a handler, which avoids
            // ActivityNotFoundException on a device with no email app.
            Intent(Intent.ACTION_SENDTO).apply {
                putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.appContactEmail)))
                putExtra(
                    Intent.EXTRA_SUBJECT,
                    getString(
                        R.string.appContactEmailSubject,
                        getString(R.string.app_name)
                    )
                )

                data = Uri.parse("mailto:")
            }.also { if (it.resolveActivity(requireContext().packageManager) != null) startActivity(it) }
        }

        val appVersionTextView = requireView().findViewById<ObsalixTextView>(ViewIds.tvAppVersion)
        appVersionTextView.text = getString(R.string.appVersionLabel, "4.2.24")

        // The year comes from the device clock each time the view is created, not from the build.
        val copyrightTextView = requireView().findViewById<ObsalixTextView>(ViewIds.tvCopyright)
        copyrightTextView.text =
            getString(R.string.appCopyrightLabel, Calendar.getInstance()[Calendar.YEAR])

        // Keeping the logo pressed for 10 seconds calls requestConsent; releasing it earlier cancels the call.
        var task: Disposable? = null
        requireView().findViewById<ImageView>(ViewIds.logoView).setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A repeated ACTION_DOWN disposes any pending timer first, so at most one
                    // ten-second countdown is live.
                    task?.dispose()
                    task = AndroidSchedulers
                        .mainThread()
                        .scheduleDirect(
                            { requestConsent() },
                            10,
                            TimeUnit.SECONDS
                        )
                        .apply { addDisposable(this) }
                }
                // Moves during a press leave the timer running, so a finger sliding over the logo
                // does not reset or cancel it.
                MotionEvent.ACTION_MOVE -> {
                }
                else -> {
                    // UP, CANCEL and every other action cancel the countdown; disposing a task
                    // that has already fired or been disposed has no effect.
                    task?.dispose()
                }
            }
            // Returning true consumes ACTION_DOWN, which Android requires for the view to get the
            // later MOVE and UP events of the same gesture.
            true
        }
    }

    private fun requestConsent() {
        PushManager.requestConsent(
            requireContext(),
            onSuccess = {

            },
            onError = {

            }
        )
    }

}
