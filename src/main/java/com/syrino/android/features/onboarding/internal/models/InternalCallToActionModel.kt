package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

/**
 * A button of an internal onboarding alert: its title and what a tap does.
 */
class InternalCallToActionModel(
    val title: MNString,
    val listener: (ButtonModel) -> Unit,
)
