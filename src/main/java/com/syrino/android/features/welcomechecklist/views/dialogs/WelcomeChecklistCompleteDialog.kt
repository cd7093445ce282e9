/*
 * Shows WelcomeChecklistCompleteFragment in a large dialog and keeps the caller's action in the
 * arguments as a Serializable. Back presses and the fragment's continue tap both go through
 * onBackPressed, which dismisses the dialog and then runs that action.
 */
package com.syrino.android.features.welcomechecklist.views.dialogs

import android.os.Bundle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.Config
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.dialogs.LargeContainerDialog
import com.syrino.android.ui.fragments.component.BaseComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class WelcomeChecklistCompleteDialog : LargeContainerDialog() {

    companion object {
        @JvmStatic
        fun create(onDismiss: MNAction = RxUtil.getEmptyAction()): WelcomeChecklistCompleteDialog {
            val dialog = WelcomeChecklistCompleteDialog()
            val arguments = dialog.arguments ?: Bundle()
            val args = LinkedHashMap<String, Any>()
            args["dismiss"] = onDismiss
            for ((key, value) in args) {
                arguments.putSerializable(key, value as Serializable)
            }
            dialog.arguments = arguments
            return dialog
        }
    }

    // Action passed in through the arguments, run once the dialog is dismissed
    val dismissAction: MNAction by lazy {
        requireArguments().getSerializable("dismiss") as MNAction
    }

    /**
     * The dialog starts 30% of the way down the screen, so a 2000 px tall screen gives a 600 px
     * top margin.
     */
    override fun getMarginTop(): Int = (Config.getScreenHeightDeprecated() * 0.3).toInt()

    override fun onCreateInitialContainer(): BaseComponentFragment {
        // The continue tap calls this dialog's onBackPressed, so back and continue end the same
        // way.
        return WelcomeChecklistCompleteFragment.create { onBackPressed() }
    }

    override fun onBackPressed() {
        dismiss { dismissAction.run() }
    }
}
