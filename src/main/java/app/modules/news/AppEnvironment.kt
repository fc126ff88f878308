package app.modules.news

/**
 * The backend the app talks to: picks the API base URL and which native key is sent.
 */
class AppEnvironment private constructor() {

    enum class Environment {
        ITG, RC, LIVE
    }

    /**
     * LIVE unless changed before ObsalixNewsApplication.onCreate builds the API service.
     */
    var current = Environment.LIVE

    companion object {
        val instance = AppEnvironment()
    }
}
