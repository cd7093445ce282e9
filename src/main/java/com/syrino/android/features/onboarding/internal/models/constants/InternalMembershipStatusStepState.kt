package com.syrino.android.features.onboarding.internal.models.constants

/**
 * State of one step of the membership status checklist (plan, questions, approval, payment).
 */
enum class InternalMembershipStatusStepState(
    val hasStarted: Boolean,
    val isComplete: Boolean,
    val isActive: Boolean,
    val isError: Boolean,
) {
    NOT_STARTED(false, false, false, false),
    INCOMPLETE_ACTIVE(true, false, true, false),
    COMPLETE(true, true, false, false),
    COMPLETE_ACTIVE(true, true, true, false),
    TROUBLE(true, false, true, true),
}
