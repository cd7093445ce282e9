package com.syrino.android.ui.views.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A linear layout manager that turns every fling into a smooth scroll to one item: the subclass
 * says which item a fling of a given velocity ends on ([getPositionForVelocity]), and its
 * smoothScrollToPosition brings that item into place.
 */
abstract class SnappyLinearLayoutManager : LinearLayoutManager
{
    constructor(context: Context) : super(context)

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    /** The adapter position that a fling of this velocity ends on. */
    abstract fun getPositionForVelocity(velocityX: Int, velocityY: Int): Int

    override fun onAttachedToWindow(view: RecyclerView)
    {
        super.onAttachedToWindow(view)
        view.onFlingListener = object : RecyclerView.OnFlingListener()
        {
            override fun onFling(velocityX: Int, velocityY: Int): Boolean
            {
                if (childCount == 0) return false
                view.smoothScrollToPosition(getPositionForVelocity(velocityX, velocityY))
                return true
            }
        }
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler)
    {
        view.onFlingListener = null
        super.onDetachedFromWindow(view, recycler)
    }
}
