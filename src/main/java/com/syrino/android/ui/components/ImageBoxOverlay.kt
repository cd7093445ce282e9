package com.syrino.android.ui.components

import android.view.ViewGroup

/**
 * Centres the overlays of an image box (every child after the first, e.g. the play icon) over its
 * first child, the image, once the box has been laid out.
 */
fun ViewGroup.adjustOverlayPosition()
{
    val image = getChildAt(0) ?: return
    val centreX = image.left + image.width / 2f
    val centreY = image.top + image.height / 2f
    for (i in 1 until childCount)
    {
        val overlay = getChildAt(i)
        overlay.x = centreX - overlay.width / 2f
        overlay.y = centreY - overlay.height / 2f
    }
}
