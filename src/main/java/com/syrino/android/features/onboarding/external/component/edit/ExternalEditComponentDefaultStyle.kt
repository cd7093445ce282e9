package com.syrino.android.features.onboarding.external.component.edit


/**
 * Onboarding text field before any input was checked; the onboarding look as it is.
 */
open class ExternalEditComponentDefaultStyle : ExternalEditComponentOnboardingStyle()
