package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.views.ButtonView

/**
 * Runs when an about-me request that [view] started has finished: the button is usable again.
 */
class CommitChangesCallback(
    private val view: ButtonView,
    @Suppress("unused") private val kind: Int,
) : MNAction {
    override fun runThrows() {
        view.isEnabled = true
    }
}
