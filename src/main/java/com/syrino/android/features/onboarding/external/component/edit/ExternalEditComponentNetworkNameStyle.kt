package com.syrino.android.features.onboarding.external.component.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * The network name field of network creation: borderless, so the name reads as a title.
 */
open class ExternalEditComponentNetworkNameStyle : ExternalEditComponentOnboardingStyle() {
    override fun computeBorderColor(theme: ThemeData): MNColor = MNColor.black_alpha0
}
