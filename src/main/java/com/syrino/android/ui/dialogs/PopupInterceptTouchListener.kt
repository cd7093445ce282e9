package com.syrino.android.ui.dialogs

import android.view.MotionEvent
import com.syrino.android.app.callbacks.OnInterceptTouchListener
import kotlin.math.abs

/**
 * The swipe-to-dismiss gesture of a [FullScreenContainerDialog]'s popup (kind 0, the one use; the
 * same rule as CallbackDispatcher kind 0): the popup claims the touch only on a downward drag of
 * at least 15 pixels, when dismissing is enabled, the shown fragment allows navigation and swipe
 * dismissal, and it cannot scroll further up; otherwise the content keeps the touch.
 */
class PopupInterceptTouchListener(
    private val dialog: FullScreenContainerDialog,
    @Suppress("unused") private val kind: Int,
) : OnInterceptTouchListener {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!dialog.isDismissEnabled) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                // Both start at the press point, so later moves measure the distance from it.
                dialog.dragY = ev.rawY
                dialog.dragStartY = dialog.dragY
            }
            MotionEvent.ACTION_MOVE -> {
                // Small movements are not a drag.
                if (abs(ev.rawY - dialog.dragY) < 15f) return false
                val isDownwardDrag = ev.rawY > dialog.dragY
                return dialog.currentFragment?.run {
                    canNavigate() && canSwipeToDismiss && isDownwardDrag && !canScrollUp()
                } ?: false
            }
        }
        return false
    }
}
