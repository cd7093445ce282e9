package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.component.edit.EditComponentStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Text field on the onboarding background at rest: a translucent field with a faint border on the
 * dark theme, the plain surface on the light one. The other onboarding field styles change only
 * what differs from it.
 */
open class ExternalEditComponentOnboardingStyle : EditComponentStyle {
    override fun computeBackgroundColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.white_alpha10, MNColor.surfaceColor)

    override fun computeBorderColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.white_alpha20, MNColor.borderColor)

    override fun computeTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.white, MNColor.textPrimaryColor)

    override fun computeHintColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)

    override fun computeInputLimitTextColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.grey_5, MNColor.textSecondaryColor)

    override fun computeInputLimitWarningTextColor(theme: ThemeData): MNColor = MNColor.textWarningColor
}
