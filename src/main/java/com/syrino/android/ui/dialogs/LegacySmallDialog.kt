package com.syrino.android.ui.dialogs

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.fragments.component.BaseComponentFragment

/**
 * The small centered dialog that SmallDialogBuilder fills: it shows one component fragment (a
 * SmallDialogFragment) in the small container.
 */
open class LegacySmallDialog : SmallContainerDialog()
{
    var initialFragment: BaseComponentFragment? = null

    /** When false, taps outside the dialog leave it open. */
    var autoDismissOnOutsideClick: Boolean = true

    override fun onCreateInitialContainer(): BaseComponentFragment =
        initialFragment ?: SmallDialogFragment()

    override fun dismissOnOutsideClick(): Boolean = autoDismissOnOutsideClick

    /** Shows this dialog with the title, the subtitle, the listed actions and the gutter (bottom row) actions. */
    fun show(title: MNString, subtitle: MNString?, actions: List<ActionWithTitle>?, gutterActions: List<ActionWithTitle>?)
    {
        SmallDialogBuilder(this)
            .withTitle(title)
            .withSubtitle(subtitle ?: MNString.EMPTY)
            .addActions(actions.orEmpty())
            .withGutters(*gutterActions.orEmpty().toTypedArray())
            .show()
    }
}
