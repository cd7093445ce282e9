package com.syrino.android.ui.dialogs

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
}
