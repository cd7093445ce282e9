package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Onboarding text field with accepted input: a success-coloured border.
 */
open class ExternalEditComponentSuccessStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeBorderColor(theme: ThemeData): MNColor = MNColor.textSuccessColor
}
