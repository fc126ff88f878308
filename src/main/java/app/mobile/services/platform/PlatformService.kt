package app.mobile.services.platform

/** The mobile-services platform the app runs on; unnamed/ContextMapFactory makes the GMS or the HMS one. */
interface PlatformService
