/*
 * Copies a checklist step into display fields for InternalMembershipStatusStepComponent and picks
 * the row's style from the step's state. Titles are resolved to plain strings once, with the
 * application context, when updateFromMembershipStatusStep runs. Taps are passed back to the step
 * through dispatchStepOnClick.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentActiveStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentDefaultStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentErrorStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentStyle
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.styles.ExternalMembershipStatusStepComponentUnstartedStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One row of the membership status checklist; its style follows the step's state.
 */
class InternalMembershipStatusStepModel : BaseComponentModel<InternalMembershipStatusStepModel>() {
    /**
     * Until the first update the row is NOT_STARTED with empty texts and the default style, not
     * the unstarted style an update would pick for that state.
     */
    var state: InternalMembershipStatusStepState = InternalMembershipStatusStepState.NOT_STARTED
    var title: String = ""
    var subtitle: String = ""
    var componentStyle: ExternalMembershipStatusStepComponentStyle = ExternalMembershipStatusStepComponentDefaultStyle()

    fun updateFromMembershipStatusStep(step: InternalMembershipStatusStep) {
        val context = MBApplication.getContext()
        state = step.state
        // The texts are resolved here rather than at draw time, so a later change of language or
        // configuration shows only after the next update.
        title = step.title.get(context)
        subtitle = step.subtitle.get(context)
        // The when covers every state without an else, so a new state won't compile until it is
        // given a style here. COMPLETE_ACTIVE gets the active style, like INCOMPLETE_ACTIVE, while
        // COMPLETE gets the default one.
        componentStyle = when (step.state) {
            InternalMembershipStatusStepState.TROUBLE -> ExternalMembershipStatusStepComponentErrorStyle()
            InternalMembershipStatusStepState.INCOMPLETE_ACTIVE,
            InternalMembershipStatusStepState.COMPLETE_ACTIVE -> ExternalMembershipStatusStepComponentActiveStyle()
            InternalMembershipStatusStepState.NOT_STARTED -> ExternalMembershipStatusStepComponentUnstartedStyle()
            InternalMembershipStatusStepState.COMPLETE -> ExternalMembershipStatusStepComponentDefaultStyle()
        }
    }

    /** A tap runs the step's action, if it has one. */
    fun dispatchStepOnClick(step: InternalMembershipStatusStep) {
        // Nothing on this model changes here; the row shows any new state only after
        // updateFromMembershipStatusStep runs again.
        step.execute()
    }
}
