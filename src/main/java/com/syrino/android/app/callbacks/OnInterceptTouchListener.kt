package com.syrino.android.app.callbacks

import android.view.MotionEvent

/**
 * Lets an outside party decide whether a layout intercepts a touch event.
 */
fun interface OnInterceptTouchListener
{
    fun onInterceptTouchEvent(ev: MotionEvent): Boolean
}
