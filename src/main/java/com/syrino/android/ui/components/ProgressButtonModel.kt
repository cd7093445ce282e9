package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A button that shows how far something is done (a course, for example) and can offer to reset
 * that progress after a confirmation dialog.
 */
class ProgressButtonModel : BaseComponentModel<ProgressButtonModel>()
{
    var title: MNString = MNString.EMPTY
    /** Progress from 0 to 100. */
    var progress: Int = 0
    var resetProgressDialogTitle: MNString = MNString.EMPTY
    var resetProgressDialogMessage: MNString = MNString.EMPTY
    var onResetProgressHandler: MNAction? = null

    fun canResetProgress(): Boolean = onResetProgressHandler != null && progress > 0
}
