/*
 * Holds the checklist's steps in display order. addStep appends, so callers clear before
 * rebuilding, or the old steps stay listed ahead of the new ones.
 */
package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components

import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The steps of the membership status checklist, in the order shown.
 */
class InternalMembershipStatusModel : BaseComponentModel<InternalMembershipStatusModel>() {
    val steps = ArrayList<InternalMembershipStatusStep>()

    fun addStep(step: InternalMembershipStatusStep) {
        steps.add(step)
    }

    fun clear() {
        steps.clear()
    }
}
