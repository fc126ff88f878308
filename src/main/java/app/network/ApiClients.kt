/*
 * Shared OkHttp clients; each must be assigned before first read, or access throws.
 */
package app.network

import okhttp3.OkHttpClient

object ApiClients {
	lateinit var instance: OkHttpClient
	lateinit var streamClient: OkHttpClient
}
