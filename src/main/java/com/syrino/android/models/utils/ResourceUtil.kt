package com.syrino.android.models.utils

import androidx.annotation.DimenRes
import com.syrino.android.contexts.MBApplication

/** Reads resources of the app outside of a screen. */
object ResourceUtil {
    /** The dimension resource in dp (its pixel size divided by the screen density). */
    @JvmStatic
    fun getDimensionInDp(@DimenRes dimenRes: Int): Float {
        val resources = MBApplication.getContext().resources
        return resources.getDimension(dimenRes) / resources.displayMetrics.density
    }
}
