package com.syrino.android.features.onboarding.external.component.edit


/**
 * Answer field of a screening question: the onboarding look; the same style is used focused and at rest.
 */
open class ExternalEditComponentScreeningQuestionStyle : ExternalEditComponentOnboardingStyle()
