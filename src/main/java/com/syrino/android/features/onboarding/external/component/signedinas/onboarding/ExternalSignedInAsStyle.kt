package com.syrino.android.features.onboarding.external.component.signedinas.onboarding

import com.syrino.android.app.models.colors.MNColor

/**
 * Look of the "signed in as" row; an unshown style leaves the row out.
 */
interface ExternalSignedInAsStyle {
    val isShown: Boolean
    val labelColor: MNColor
    val emailColor: MNColor
    val actionColor: MNColor
}
