/*
 * Overrides only background, border and text colours, with fixed greys whatever the theme. Hint
 * and input-limit colours still come from the onboarding style's ifDarkLight choices.
 */
package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * Text field on a dark settings screen.
 */
open class ExternalEditComponentSettingsDarkStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.grey_7

    override fun computeBorderColor(theme: ThemeData): MNColor = MNColor.grey_6

    override fun computeTextColor(theme: ThemeData): MNColor = MNColor.grey_1
}
