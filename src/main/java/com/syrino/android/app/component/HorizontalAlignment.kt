package com.syrino.android.app.component

import android.view.Gravity

/**
 * Where a component sits (and its content aligns) horizontally, with the matching View gravity.
 */
enum class HorizontalAlignment(val gravity: Int)
{
    LEFT(Gravity.START or Gravity.CENTER_VERTICAL),
    CENTER(Gravity.CENTER),
    RIGHT(Gravity.END or Gravity.CENTER_VERTICAL),
}
