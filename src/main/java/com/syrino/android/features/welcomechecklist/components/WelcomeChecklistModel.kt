package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [WelcomeChecklistComposite], the welcome checklist bar of the main screen. While the
 * checklist screen is shown, the bar does not navigate.
 */
class WelcomeChecklistModel : BaseComponentModel<WelcomeChecklistModel>() {
    var shouldBlockNavigation: Boolean = false
        @JvmName("assignShouldBlockNavigation") set

    fun setShouldBlockNavigation(block: Boolean): WelcomeChecklistModel = apply { shouldBlockNavigation = block }

    /** Run when the last item of the checklist is done. */
    var onChecklistComplete: (() -> Unit)? = null

    val isChecklistComplete: Boolean
        get() = Network.current().welcomeChecklist.isComplete

    /** Hides the bar. */
    fun toggleGone(): WelcomeChecklistModel = gone()

    fun signalOnChecklistComplete() {
        onChecklistComplete?.invoke()
    }
}
