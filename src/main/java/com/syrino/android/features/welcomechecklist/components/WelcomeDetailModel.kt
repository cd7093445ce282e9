package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of [WelcomeDetailComponent], the note that explains the welcome checklist.
 */
class WelcomeDetailModel : BaseComponentModel<WelcomeDetailModel>() {
    /** Run when the member closes the note. */
    var onCloseButtonClick: (() -> Unit)? = null

    fun signalOnCloseButtonClick() {
        onCloseButtonClick?.invoke()
    }
}
