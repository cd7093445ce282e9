package com.syrino.android.ui.utils

/**
 * How much of a view is on screen (ViewHelper.calculateVisibility): its full [width] and [height],
 * the visible part of each in pixels, and as a fraction of the whole (0 to 1).
 */
data class ViewVisibility(
    val width: Int,
    val height: Int,
    val widthPercent: Float,
    val visibleWidth: Int,
    val heightPercent: Float,
    val visibleHeight: Int,
)
