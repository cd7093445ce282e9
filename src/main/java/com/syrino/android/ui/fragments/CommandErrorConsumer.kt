/*
 * Reacts to a failed command by casting the argument to CommandError, returning the button model
 * to idle and showing an error dialog. The type selects small variations. Types 0 to 2 do only
 * that. Type 3 also logs a bundle refetch failure. Type 4 logs a plan toggle failure and passes
 * ActionRunner(1) to the dialog. Any other type logs the error as a warning.
 */
package com.syrino.android.ui.fragments

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.utils.DialogUtil
import app.settings.plan.ActionRunner

import java.io.Serializable

import timber.log.Timber

class CommandErrorConsumer(
    val model: LegacyButtonModel,
    val type: Int
) : MNConsumer<Any?>, Serializable {
    /**
     * Secondary form that fixes the type at 3, the branch that logs a refetch failure.
     */
    constructor(fragment: SettingsPlanFragment, model: LegacyButtonModel) : this(model, 3)

    override fun acceptThrows(o: Any?) {
        // The cast runs before the branch, so a non-CommandError argument throws for every type.
        val e = o as CommandError
        when (type) {
            0 -> {
                model.markIdle()
                DialogUtil.showError(e)
            }
            1 -> {
                model.markIdle()
                DialogUtil.showError(e)
            }
            2 -> {
                model.markIdle()
                DialogUtil.showError(e)
            }
            3 -> {
                model.markIdle()
                Timber.d("Could not refetch bundle: %s", e.message)
                DialogUtil.showError(e)
            }
            4 -> {
                Timber.d("Failed to toggle plan: %s", e.message)
                model.markIdle()
                DialogUtil.showError(e, ActionRunner(1))
            }
            else -> {
                Timber.w(e)
                DialogUtil.showError(e)
                model.markIdle()
            }
        }
    }
}
