package com.syrino.android.app.callbacks

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores further clicks arriving within [interval] ms of the last handled
 * one, so a double tap runs the action once.
 */
class SingleClickListener(
    private val interval: Long = 1_000L,
    private val onSingleClick: (View) -> Unit,
) : View.OnClickListener
{
    constructor(onSingleClick: (View) -> Unit) : this(1_000L, onSingleClick)

    private var lastClickTime = 0L

    override fun onClick(view: View)
    {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < interval) return
        lastClickTime = now
        onSingleClick(view)
    }
}
