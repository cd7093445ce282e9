package com.syrino.android.features.chat.component

import androidx.annotation.StringRes
import com.syrino.android.contexts.MBApplication
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The message shown where the composer would be when the member cannot write here.
 */
class ComposerBarDisabledModel : BaseComponentModel<ComposerBarDisabledModel>() {
    var message: String = ""

    fun setMessageRes(@StringRes messageRes: Int): ComposerBarDisabledModel = apply {
        message = MBApplication.getContext().getString(messageRes)
    }
}
