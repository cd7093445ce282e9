package com.syrino.android.features.onboarding.external.component.signedinas.onboarding

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ifDarkLight

/**
 * The "signed in as" row on onboarding screens: light text on the dark theme, dark on the light.
 */
open class ExternalSignedInAsOnboardingStyle : ExternalSignedInAsStyle {
    override val isShown: Boolean get() = true
    override val labelColor: MNColor get() = ifDarkLight(MNColor.grey_5, MNColor.textTertiaryColor)
    override val emailColor: MNColor get() = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
    override val actionColor: MNColor get() = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
}
