package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

/**
 * A horizontally scrolling row of views. While it scrolls, it tells its listener which child is
 * now the current one (the child nearest the middle of the row).
 */
class SpaceHorizontalListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs)
{
    fun interface OnCurrentViewChangeListener
    {
        fun onViewChange(v: View)
    }

    private val row = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
    private var currentView: View? = null

    var onCurrentViewChangeListener: OnCurrentViewChangeListener? = null

    init
    {
        isHorizontalScrollBarEnabled = false
        addView(row, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun addItemView(view: View)
    {
        row.addView(view)
    }

    fun removeAllItemViews()
    {
        row.removeAllViews()
        currentView = null
    }

    /** Once a drag ends, scrolls the current child to the middle so the row rests on it. */
    fun balanceAllChild()
    {
        val view = currentView ?: return
        smoothScrollTo((view.left + view.right) / 2 - width / 2, 0)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    {
        super.onScrollChanged(l, t, oldl, oldt)
        val middle = l + width / 2
        var nearest: View? = null
        var nearestDistance = Int.MAX_VALUE
        for (index in 0 until row.childCount)
        {
            val child = row.getChildAt(index)
            val distance = Math.abs((child.left + child.right) / 2 - middle)
            if (distance < nearestDistance)
            {
                nearest = child
                nearestDistance = distance
            }
        }
        if (nearest != null && nearest !== currentView)
        {
            currentView = nearest
            onCurrentViewChangeListener?.onViewChange(nearest)
        }
    }
}
