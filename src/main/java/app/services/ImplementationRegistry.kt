package app.services

/**
 * Holds the platform chosen at start-up (the application assigns it once it has checked which
 * services are available); until then Google Mobile Services is assumed, as the start-up falls
 * back to it too.
 */
object ImplementationRegistry {
    @JvmStatic
    var currentImplementation: Implementation = Implementation.GMS
}
