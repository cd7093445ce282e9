package com.syrino.android.ui.listeners

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import kotlin.math.abs

/**
 * Lets a horizontal list scroll inside a vertically scrolling parent: once a drag is more
 * horizontal than vertical, the parent is asked not to intercept, and the listener is told a touch
 * began (true) or ended (false).
 */
class HorizontalRecyclerViewNestedScrollListener(
    private val onTouchChanged: MNConsumer<Boolean>?
) : RecyclerView.OnItemTouchListener
{
    private var startX = 0f
    private var startY = 0f

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean
    {
        when (e.actionMasked)
        {
            MotionEvent.ACTION_DOWN ->
            {
                startX = e.x
                startY = e.y
                onTouchChanged?.accept(true)
            }
            MotionEvent.ACTION_MOVE ->
            {
                val horizontal = abs(e.x - startX) > abs(e.y - startY)
                rv.parent?.requestDisallowInterceptTouchEvent(horizontal)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
            {
                rv.parent?.requestDisallowInterceptTouchEvent(false)
                onTouchChanged?.accept(false)
            }
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
