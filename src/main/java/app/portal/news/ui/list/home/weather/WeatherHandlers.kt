package app.portal.news.ui.list.home.weather

import android.view.View
import androidx.constraintlayout.widget.Group
import app.model.subscription.SubscriptionPeriods
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import pl.obsalix.news.list.type.home.weather.WeatherView
import pl.pomponik.plotki.obsalix.news.R
import timber.log.Timber

/**
 * Shows the view's loading state while the weather is requested.
 */
class WeatherSubscribeHandler(private val weatherView: WeatherView) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        weatherView.findViewById<Group>(R.id.loadingView).visibility = View.VISIBLE
    }
}

/**
 * Shows the loaded weather in the view (the request has already kept it in memoryDb).
 */
class WeatherSuccessHandler(private val weatherView: WeatherView) : Consumer<SubscriptionPeriods> {
    override fun accept(weather: SubscriptionPeriods) {
        Timber.d("Weather loaded for ${weather.subtitle}")
        weatherView.setUpWeatherData(weather)
    }
}

/**
 * A failed weather request is logged; the view keeps what it shows.
 */
object WeatherErrorHandler : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error, "Weather loading failed")
    }
}
