package app.mobile.services.platform.gms

import android.content.Context
import app.mobile.services.platform.PlatformService

/** Google Mobile Services, for [context]. */
class GmsPlatformService(val context: Context) : PlatformService
