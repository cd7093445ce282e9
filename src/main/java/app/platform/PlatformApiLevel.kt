package app.platform

import android.os.Build

object PlatformApiLevel {
    // The device's Android API level.
    @JvmStatic
    fun apiLevel(): Int = Build.VERSION.SDK_INT
}
