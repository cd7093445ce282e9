package com.syrino.android.features.onboarding.internal.screens.user.questions.components.edit

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/**
 * A multiline answer field of bundle onboarding while it has focus: the border takes the network's
 * button colour.
 */
class InternalEditComponentMultilineFocusedStyle : InternalEditComponentMultilineDefaultStyle() {
    override fun computeBorderColor(theme: ThemeData): MNColor = theme.buttonColor
}
