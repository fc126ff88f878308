package app.modules.news.feed.api

/**
 * Filled once by ObsalixNewsApplication.onCreate; reading a value earlier throws
 * UninitializedPropertyAccessException.
 */
object ApiConfig {
    lateinit var apiKey: String
    lateinit var appName: String
    lateinit var apiService: ObsalixApiService
}
