package app.feed.service

import pl.obsalix.news.backend.AppPreferences
import timber.log.Timber

/**
 * Second install step, after the database migration: the one-time preference fixes recorded in
 * AppPreferences (isFix_01_10_2020_WasRun, isFix_10_02_2021_WasRun). What those fixes changed is
 * not known from this code, so none is run and their flags are left as they are; the step only
 * reports which of them have not run on this install.
 */
class SharedPreferencesMigration(private val service: FeedService) : Runnable {

    override fun run() {
        if (!AppPreferences.isFix_01_10_2020_WasRun || !AppPreferences.isFix_10_02_2021_WasRun) {
            Timber.i(
                "Preference fixes not run: 01.10.2020 %b, 10.02.2021 %b",
                !AppPreferences.isFix_01_10_2020_WasRun,
                !AppPreferences.isFix_10_02_2021_WasRun
            )
        }
    }
}
