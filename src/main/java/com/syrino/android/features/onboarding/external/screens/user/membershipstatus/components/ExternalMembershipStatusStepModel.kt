/*
 * Copies one step's state and resolved texts into plain fields and picks the row style from that
 * state. The fields keep their defaults (not started, empty texts, default style) until
 * updateFromMembershipStatusStep runs, and a tap is handed straight back to the step passed in.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentActiveStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentDefaultStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentErrorStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentUnstartedStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One row of the membership status checklist; its style follows the step's state.
 */
class ExternalMembershipStatusStepModel : BaseComponentModel<ExternalMembershipStatusStepModel>() {
    var state: ExternalMembershipStatusStepState = ExternalMembershipStatusStepState.NOT_STARTED
    var title: String = ""
    var subtitle: String = ""
    var componentStyle: ExternalMembershipStatusStepComponentStyle = ExternalMembershipStatusStepComponentDefaultStyle()

    fun updateFromMembershipStatusStep(step: ExternalMembershipStatusStep) {
        // Texts are resolved against the application context once, here, so they stay as they are
        // until the next update.
        val context = MBApplication.getContext()
        state = step.state
        title = step.title.get(context)
        subtitle = step.subtitle.get(context)
        // There is no else branch, so each state must be listed; a new state will not compile
        // until it gets a style here.
        componentStyle = when (step.state) {
            ExternalMembershipStatusStepState.TROUBLE -> ExternalMembershipStatusStepComponentErrorStyle()
            // Both active states, finished or not, share the highlighted style.
            ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE,
            ExternalMembershipStatusStepState.COMPLETE_ACTIVE -> ExternalMembershipStatusStepComponentActiveStyle()
            ExternalMembershipStatusStepState.NOT_STARTED -> ExternalMembershipStatusStepComponentUnstartedStyle()
            // A completed step gets the same default style that a fresh model starts with.
            ExternalMembershipStatusStepState.COMPLETE -> ExternalMembershipStatusStepComponentDefaultStyle()
        }
    }

    /** A tap runs the step's action, if it has one. */
    fun dispatchStepOnClick(step: ExternalMembershipStatusStep) {
        // The model keeps no reference to the step, so the caller passes the step again for each
        // tap.
        step.execute()
    }
}
