/*
 * Holds the checklist steps in display order; callers fill the list through addStep and empty it
 * with clear before refilling.
 */
package com.syrino.android.features.onboarding.external.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The steps of the membership status checklist, in the order shown.
 */
class ExternalMembershipStatusModel : BaseComponentModel<ExternalMembershipStatusModel>() {
    val steps = ArrayList<ExternalMembershipStatusStep>()

    /**
     * Appends at the end and keeps duplicates.
     */
    fun addStep(step: ExternalMembershipStatusStep) {
        steps.add(step)
    }

    fun clear() {
        steps.clear()
    }
}
