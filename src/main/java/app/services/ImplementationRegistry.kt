package app.services

/**
 * Which mobile services this process uses. The application picks it at start-up, before anything
 * chooses a provider by it (chooseByImplementation and the like); until then it is GMS.
 */
object ImplementationRegistry {
    @Volatile
    var currentImplementation: Implementation = Implementation.GMS
}
