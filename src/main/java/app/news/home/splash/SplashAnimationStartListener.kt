package app.news.home.splash

import android.animation.ValueAnimator
import app.feed.service.FeedService
import com.airbnb.lottie.LottieAnimationView
import pl.obsalix.news.splash.SplashFragment

/**
 * While the app is still starting (the feed service is not installed yet), the middle part of the
 * splash animation repeats, if the fragment asks for it; once the app is ready it runs to its end.
 */
class SplashAnimationStartListener(
    private val view: LottieAnimationView,
    private val fragment: SplashFragment
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator?) {
        if (!fragment.isAdded || !fragment.shouldRepeatMiddleOfAnimation()) return
        val ready = FeedService.instance.installState == FeedService.InstallState.INSTALLED
        if (!ready && view.progress >= MIDDLE_END) {
            view.progress = MIDDLE_START
        }
    }

    companion object {
        const val MIDDLE_START = 1f / 3
        const val MIDDLE_END = 2f / 3
    }
}
