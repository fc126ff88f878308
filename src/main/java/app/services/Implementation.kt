package app.services

/**
 * The mobile services platform the app runs on: Huawei Mobile Services or Google Mobile Services.
 */
enum class Implementation {
    HMS,
    GMS
}
