package app.services

/**
 * The mobile services the device offers: Huawei Mobile Services or Google Mobile Services.
 */
enum class Implementation {
    HMS,
    GMS
}
