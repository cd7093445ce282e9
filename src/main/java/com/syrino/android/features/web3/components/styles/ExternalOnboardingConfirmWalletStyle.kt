package com.syrino.android.features.web3.components.styles

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle

/**
 * Wallet confirmation inside external onboarding: the details sit in a bordered box on the
 * onboarding background, and the "signed in as" row is shown.
 */
class ExternalOnboardingConfirmWalletStyle : BaseConfirmWalletStyle() {
    override fun computeDetailsBorderColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.white_alpha15, MNColor.borderColor)

    override fun computeDividerColor(theme: ThemeData): MNColor =
        ifDarkLight(MNColor.white_alpha15, MNColor.borderColor)

    override val signedInStyle: ExternalSignedInAsStyle
        get() = ExternalSignedInAsOnboardingStyle()
}
