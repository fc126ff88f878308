/*
 * OkHttp interceptor that adds a User-Agent to each request. The value is built once at
 * construction from the app name, version, Android release, model, brand, device and locale
 * language.
 */
package app.network

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import java.util.Locale

@Suppress("DEPRECATION")
class UserAgentInterceptor(appName: String, appVersion: String) : Interceptor {

	var userAgent = "$appName $appVersion (Android ${Build.VERSION.RELEASE}; ${Build.MODEL}; ${Build.BRAND}; ${Build.DEVICE}; ${Locale.getDefault().language})"

	override
	fun intercept(chain: Interceptor.Chain): Response {
		// header replaces any User-Agent value already present.
		val request = chain.request().newBuilder()
				.header("User-Agent", userAgent)
				.build()

		return chain.proceed(request)
	}
}
