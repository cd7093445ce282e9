/*
 * Runs a tap or click callback for an about fragment, choosing the branch from the integer type
 * given at construction. Type 0 passes a button tap to BaseAboutFragment.runIfNotBusy with a
 * BranchAction, type 1 opens a settings screen from a link tap, and any other type drives the
 * suggested-plan button. The space and fragment are captured once, when the consumer is built.
 * Each branch casts the incoming argument to the model type it expects, so the consumer must be
 * attached to a matching component.
 */
package com.syrino.android.ui.fragments

import callbacks.BusyModelAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.LinkModel
import app.dispatch.BranchAction

import java.io.Serializable

import timber.log.Timber

class AboutActionConsumer : MNConsumer<Any?>, Serializable
{
    val space: OwnableSpace
    val fragment: BaseAboutFragment<*>
    // Picks the branch in acceptThrows: 0, 1, or anything else. The two-argument constructor fixes
    // it at 2, which lands in the else branch.
    val type: Int

    // Shorthand for the suggested-plan button consumer.
    constructor(
        space: OwnableSpace,
        fragment: BaseAboutFragment<*>,
    ) {
        this.space = space
        this.fragment = fragment
        type = 2
    }

    constructor(
        fragment: BaseAboutFragment<*>,
        space: OwnableSpace,
        type: Int,
    ) {
        this.type = type
        this.fragment = fragment
        this.space = space
    }

    // A ClassCastException is thrown if o is not the model its branch expects, for example a
    // LinkModel delivered to a type-0 consumer.
    override fun acceptThrows(o: Any?) {
        when (type) {
            0 -> {
                val model = o as LegacyButtonModel
                val action = BranchAction(fragment, model, 10, space)
                BaseAboutFragment.runIfNotBusy(model, action)
            }
            1 -> {
                val model = o as LinkModel
                // Settings screen depends on the fragment's space: a Network opens general
                // settings, a SolmeBex opens space management; any other space type does nothing.
                if (fragment.space is Network) {
                    Timber.v("Launching General Settings")
                    FragmentNavigator.showFragment(SettingsRootFragment())
                } else if (fragment.space is SolmeBex) {
                    Timber.v("Launching Space Settings for: %s", space.name)
                    SpaceManagementFragment.create(space as SolmeBex).show()
                }
            }
            else -> {
                val model = o as LegacyButtonModel
                // When the suggested bundle type is multiple, the tap only scrolls the fragment to
                // its bottom, and the button is never marked busy.
                if (space.isSuggestedPlanBundleTypeMultiple) {
                    fragment.scrollToBottom()
                } else {
                    model.markBusy()
                    if (space.suggestedPlan.isTokenGated()) {
                        ToastUtil.showWarning(MNString.fromStringRes(R.string.error_plan_not_available))
                    } else {
                        // Opens the plan screen for the suggested bundle behind a spinner. On
                        // failure, CommandErrorConsumer type 0 sets the button idle and shows the
                        // error dialog.
                        PlanAboutLauncher.forBundle(space.suggestedPlan.bundleId)
                            .withSpinner(true)
                            .withSuccessHandler(BusyModelAction(model, 1))
                            .withErrorHandler(CommandErrorConsumer(model, 0))
                            .go()
                    }
                }
            }
        }
    }
}
