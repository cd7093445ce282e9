package com.syrino.android.ui.overlays

import android.content.Context
import android.view.View
import android.widget.PopupWindow

/**
 * A popup shown over the current screen (a tip, a toast-like panel). Only one overlay is meant to
 * show at a time: [isShowing] tells callers whether one already does, so they can hold back theirs.
 */
abstract class BaseOverlay(context: Context) : PopupWindow(context)
{
    companion object
    {
        private var showingCount = 0

        /** Whether any overlay (or a tip) is on screen. */
        fun isShowing(): Boolean = showingCount > 0

        /** Lets overlays that are not popups (tips shown as fragments) count as showing. */
        @JvmStatic
        internal fun markShown()
        {
            showingCount++
        }

        @JvmStatic
        internal fun markHidden()
        {
            if (showingCount > 0) showingCount--
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int)
    {
        val wasShowing = isShowing
        super.showAtLocation(parent, gravity, x, y)
        if (!wasShowing && isShowing) markShown()
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int)
    {
        val wasShowing = isShowing
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        if (!wasShowing && isShowing) markShown()
    }

    override fun dismiss()
    {
        val wasShowing = isShowing
        super.dismiss()
        if (wasShowing) markHidden()
    }
}
