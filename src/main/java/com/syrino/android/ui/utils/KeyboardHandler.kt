/*
 * Reports the keyboard being shown or hidden. On each layout change of a view, it measures how far
 * the view extends below the visible window frame.
 */
package com.syrino.android.ui.utils

import android.graphics.Rect
import android.view.View
import com.jakewharton.rxbinding3.view.layoutChanges
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.presenters.utils.SubscriptionHandler

object KeyboardHandler
{
    // One flag is shared by every bound view, because it lives on a singleton object.
    var keyboardVisible: Boolean = false

    fun bindKeyboardListener(view: View, subscriptionHandler: SubscriptionHandler?, listener: MNConsumer<Boolean>)
    {
        view.layoutChanges()
            .compose(RxUtil.bindToLifecycle(subscriptionHandler))
            .subscribe {
                val bounds = Rect()
                view.getWindowVisibleDisplayFrame(bounds)
                // For example, height 2000 with a visible bottom of 1200 gives 800, which is over
                // 100, so the keyboard counts as visible. The listener fires only when this flips.
                val isVisible = view.height - bounds.bottom > 100
                if (keyboardVisible == isVisible) return@subscribe
                keyboardVisible = isVisible
                listener.accept(keyboardVisible)
            }
    }
}
