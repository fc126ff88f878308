package base

/**
 * Common base of the location wrappers: holds the platform object (a GMS or HMS request or
 * builder) that the active implementation works with.
 */
open class LocationRequestBase(@JvmField val instance: Any)
