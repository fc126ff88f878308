package app.modules.bridge.holder

import android.content.Context

/**
 * The one per-process holder of the mobile-services bridge settings. newInstance returns the
 * existing holder when there is one.
 */
class SingletonHolder private constructor(context: Context) {

    val settings = Settings(context.applicationContext)

    class Settings(val context: Context) {
        var initialized = false
            private set
        var configEnabled = false
            private set

        /**
         * Applies the configuration once; later calls change nothing.
         */
        fun initWithConfig(enabled: Boolean) {
            if (!initialized) {
                configEnabled = enabled
                initialized = true
            }
        }
    }

    companion object {
        @Volatile
        private var instance: SingletonHolder? = null

        fun newInstance(context: Context): Any =
            instance ?: synchronized(this) {
                instance ?: SingletonHolder(context).also { instance = it }
            }
    }
}
