package com.syrino.android.presenters.utils

import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import com.syrino.android.contexts.MBApplication

/**
 * Questions about the device's OS: its version, the apps installed, its folders.
 */
object OsUtil {
    @JvmStatic
    fun isOreoOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    @JvmStatic
    fun isAndroidPOrAbove(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    /** Whether the app with the given package is installed. */
    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean = try {
        MBApplication.getContext().packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Makes sure the public Downloads folder exists; answers whether it does. */
    @JvmStatic
    fun checkDownloadsDirectory(): Boolean {
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        return downloads.isDirectory || downloads.mkdirs()
    }
}
