/*
 * An IOException that keeps the lower-level failure as its cause.
 */
package pl.obsalix.news.backend.api

import java.io.IOException

class ApiNetworkException(message: String, cause: Throwable) : IOException(message, cause)
