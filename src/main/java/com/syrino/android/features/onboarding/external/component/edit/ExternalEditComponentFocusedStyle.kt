package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Onboarding text field while it has focus: the border takes the network's button colour.
 */
open class ExternalEditComponentFocusedStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeBorderColor(theme: ThemeData): MNColor = theme.buttonColor
}
