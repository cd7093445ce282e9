package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Onboarding text field with invalid input: a warning-coloured border.
 */
open class ExternalEditComponentWarningStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeBorderColor(theme: ThemeData): MNColor = MNColor.borderWarningColor
}
