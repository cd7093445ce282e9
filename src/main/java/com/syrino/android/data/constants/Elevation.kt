package com.syrino.android.data.constants

import androidx.annotation.DimenRes
import com.syrino.android.R

/**
 * Shadow heights views are raised by; ViewHelper.setElevation resolves [dimensionResId] to pixels.
 */
enum class Elevation(@DimenRes val dimensionResId: Int) {
    NO_ELEVATION(R.dimen.elevation_none),
    LOW_ELEVATION(R.dimen.elevation_low),
    HIGH_ELEVATION(R.dimen.elevation_high),
    VERY_HIGH_ELEVATION(R.dimen.elevation_very_high),
}
