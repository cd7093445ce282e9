package com.syrino.android.models.utils

import com.syrino.android.contexts.MBApplication
import kotlin.math.roundToInt

/** Conversions between density-independent pixels and pixels of this device's screen. */
object DimensionUtil {
    @JvmStatic
    fun dpToPx(dp: Float): Int = (dp * MBApplication.getContext().resources.displayMetrics.density).roundToInt()
}
