/*
 * Reports isShown as false, which makes ExternalSignedInAsComponent set the row to GONE whatever
 * the email. Every colour is the same black_alpha0.
 */
package com.syrino.android.features.onboarding.external.component.signedinas

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsStyle

/**
 * A style that leaves the "signed in as" row out.
 */
class ExternalSignedInAsEmptyStyle : ExternalSignedInAsStyle {
    override val isShown: Boolean get() = false
    override val labelColor: MNColor get() = MNColor.black_alpha0
    override val emailColor: MNColor get() = MNColor.black_alpha0
    override val actionColor: MNColor get() = MNColor.black_alpha0
}
