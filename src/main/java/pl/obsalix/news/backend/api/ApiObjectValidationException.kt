/*
 * A plain Exception that carries a message and no cause.
 */
package pl.obsalix.news.backend.api

class ApiObjectValidationException(message: String) : Exception(message)
