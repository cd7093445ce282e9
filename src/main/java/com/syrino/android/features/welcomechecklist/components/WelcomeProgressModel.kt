package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [WelcomeProgressComponent]: how far the member is through the current network's
 * welcome checklist.
 */
class WelcomeProgressModel : BaseComponentModel<WelcomeProgressModel>() {
    /** Run once the last item of the checklist is done. */
    var onChecklistComplete: (() -> Unit)? = null

    val completedCount: Int
        get() = Network.current().welcomeChecklist.completedCount

    val totalCount: Int
        get() = Network.current().welcomeChecklist.totalCount

    /** Progress in percent. */
    val progress: Int
        get() = if (totalCount <= 0) 0 else completedCount * 100 / totalCount

    fun signalOnChecklistComplete() {
        onChecklistComplete?.invoke()
    }
}
