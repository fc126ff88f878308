package app.mobile.services.platform.hms

import android.content.Context
import app.mobile.services.platform.PlatformService

/** Huawei Mobile Services, for [context]. */
class HmsPlatformService(val context: Context) : PlatformService
