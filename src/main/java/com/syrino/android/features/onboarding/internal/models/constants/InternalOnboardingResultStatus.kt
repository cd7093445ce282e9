package com.syrino.android.features.onboarding.internal.models.constants

/**
 * How an internal onboarding session ended, as reported to the caller of launchOnboarding.
 */
enum class InternalOnboardingResultStatus {
    COMPLETED,
    PLAN_PURCHASED,
    CANCELED,
    DISMISSED,
    ERROR,
}
