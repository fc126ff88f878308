package pl.obsalix.news

import android.os.Looper
import app.consent.RodoPreferences
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.obsalix.news.backend.AppPreferences

/** Consent given and the push and location questions answered, as a later run finds them. */
fun answeredBefore() {
    RodoPreferences.getInstance(RuntimeEnvironment.getApplication()).preferences.edit()
        .putBoolean("first_checked", true).putBoolean("second_checked", true)
        .putBoolean("third_checked", true).commit()
    AppPreferences.isPushQuestionShowed = true
    AppPreferences.isLocalizationQuestionShowed = true
}

/** The app launched through its launcher intent on a later run, against the stand-in server. */
fun launchLaterRun(): MainActivity = laterRunController().get()

fun laterRunController(): ActivityController<MainActivity> {
    TestNewsServer.start()
    answeredBefore()
    val app = RuntimeEnvironment.getApplication()
    return Robolectric.buildActivity(MainActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
}

/** Runs the main looper until [value] answers, as the app's main-thread subscribers would see it. */
fun <T> awaitMain(value: () -> T?): T {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        value()?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("nothing arrived on the main thread")
}
