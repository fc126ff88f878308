/*
 * Hosts the splash animation and decides whether the splash may be skipped. The consent screen
 * from RodoManager is offered when the view is created; skipSplash becomes true if that screen is
 * not needed or if it later returns RESULT_OK. animationDone turns true once the base class
 * reports the splash finished. The Lottie view gets listeners that receive the view and this
 * fragment, and feed errors end in a blocking dialog that offers retry or exit.
 */
package pl.obsalix.news.splash

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.consent.RodoManager
import news.home.BaseFragment2
import pl.obsalix.news.MainActivity
import pl.pomponik.plotki.obsalix.news.R.id as ViewIds
import app.feed.service.FeedService
import app.logging2.ErrorLogger
import app.news.home.splash.SplashAnimationEndListener
import app.news.home.splash.SplashAnimationStartListener
import app.news.home.splash.SplashLottieListener
import com.airbnb.lottie.LottieAnimationView
import app.util.isNetworkCase
import app.util.requireMainActivity
import timber.log.Timber
import pl.pomponik.plotki.obsalix.news.R

class SplashFragment : BaseFragment2(R.layout.fragment_splash) {

    /**
     * Read from a boolean resource, so its value can differ per resource configuration.
     */
    fun shouldRepeatMiddleOfAnimation() = resources
        .getBoolean(R.bool.repeatMiddleOfSplashAnimation)

    var animationDone = false
    var skipSplash = false


    override fun shouldShowToolbar() = false
    override fun shouldShowBottomBar() = false

    override fun shouldSkipSplashOnStart() = false
    override fun onSplashFinished() {
        animationDone = true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("onActivityResult $requestCode $resultCode")
        // Only a successful result for the consent request code is handled here; every other
        // result goes to the superclass.
        if (requestCode == MainActivity.RODO_REQUEST_CODE && resultCode == RESULT_OK) {
            skipSplash = true
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }


    override fun showErrorDialog(cause: Throwable) {
        ErrorLogger.DEFAULT.report(cause)
        Timber.i("Show splash error dialog")

        val dialog = AlertDialog.Builder(requireActivity(), R.style.ObsalixAlertDialog)
        with(dialog) {
            setMessage(
                when {
                    cause.isNetworkCase() -> R.string.generalNetworkErrorMsg
                    else -> R.string.generalServerErrorMsg
                }
            )
            // The dialog is not cancelable, so it closes only through Retry, which asks
            // FeedService to retry, or Close, which finishes this activity and the ones below it
            // with the same affinity.
            setCancelable(false)
            setPositiveButton(R.string.retry) { _, _ ->
                Timber.i("Click splash service error positive button")
                FeedService.retry()
            }
            setNegativeButton(R.string.close) { _, _ ->
                this@SplashFragment.requireMainActivity().finishAffinity()
            }
            setOnDismissListener {
                Timber.i("Splash error dialog dismiss")
            }
            create().show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the splash animation as the view goes away.
        requireView().findViewById<LottieAnimationView>(
            ViewIds.lottieSplash
        ).cancelAnimation()
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        Timber.i("SplashFragment onViewCreated")
        super.onViewCreated(view, bundle)

        // showIfNeeded returns false when no consent screen is shown, and in that case nothing
        // blocks skipping the splash.
        val rodo = RodoManager.showIfNeeded(requireActivity(), R.color.colorPrimary)
        if (!rodo) {
            skipSplash = true
        } else {
            Timber.i("SplashFragment rodo show")
        }
        with(requireView().findViewById<LottieAnimationView>(ViewIds.lottieSplash)) {
            addLottieOnCompositionLoadedListener(SplashLottieListener(this))
            addAnimatorUpdateListener(SplashAnimationStartListener(this, this@SplashFragment))
            addAnimatorListener(SplashAnimationEndListener(this, this@SplashFragment))
        }
    }

}
