package com.syrino.android.features.media

import com.syrino.android.contexts.MBApplication

/**
 * File places of the app's media work.
 */
object AssetUtil {
    /**
     * The app's external cache folder (scratch files such as test recordings); the internal cache
     * when no external storage is mounted.
     */
    @JvmStatic
    fun getExternalCachePath(): String {
        val context = MBApplication.context
        return (context.externalCacheDir ?: context.cacheDir).absolutePath
    }

    /** The app's internal cache folder. */
    @JvmStatic
    fun getCachePath(): String = MBApplication.context.cacheDir.absolutePath
}
