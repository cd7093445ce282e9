package com.syrino.android.features.onboarding.internal

import android.content.Intent
import com.syrino.android.app.callbacks.OnDialogDismissListener

/**
 * Dialog dismissal during internal onboarding. Kind 0: the host-approval notice was acknowledged,
 * so the flow moves on. Kind 1: the full-screen container holding the onboarding closed, so the
 * session's result is reported.
 */
class DismissListener(private val kind: Int) : OnDialogDismissListener {
    override fun onDismiss(data: Intent?) {
        when (kind) {
            0 -> InternalOnboarding.navigator.currentStrategy.goForward()
            else -> InternalOnboarding.deliverResult()
        }
    }
}
