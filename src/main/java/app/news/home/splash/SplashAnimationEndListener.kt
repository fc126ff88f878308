package app.news.home.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView
import pl.obsalix.news.splash.SplashFragment

/**
 * Tells the splash fragment that its animation has played to the end.
 */
class SplashAnimationEndListener(
    private val view: LottieAnimationView,
    private val fragment: SplashFragment
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        view.removeAllAnimatorListeners()
        fragment.onSplashFinished()
    }
}
