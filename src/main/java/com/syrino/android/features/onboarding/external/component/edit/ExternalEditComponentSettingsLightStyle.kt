/*
 * Fixes background, border and text colours to the onboarding style's light-theme values on any
 * theme. Hint and input-limit colours are still chosen by ifDarkLight in the parent.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Text field on a light settings screen.
 */
open class ExternalEditComponentSettingsLightStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.surfaceColor

    override fun computeBorderColor(theme: ThemeData): MNColor = MNColor.borderColor

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.textPrimaryColor
}
