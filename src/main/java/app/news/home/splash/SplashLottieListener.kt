package app.news.home.splash

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieOnCompositionLoadedListener

/**
 * Starts the splash animation once its composition has loaded, from the beginning.
 */
class SplashLottieListener(private val view: LottieAnimationView) : LottieOnCompositionLoadedListener {

    override fun onCompositionLoaded(composition: LottieComposition?) {
        if (!view.isAnimating) {
            view.progress = 0f
            view.playAnimation()
        }
    }
}
