package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString

/**
 * A button of an onboarding alert: its title, the click event to record and what a tap does.
 */
class ExternalCallToActionModel(
    val title: MNString,
    val analyticsEventModel: ClickAnalyticsEventModel? = null,
    val consumer: (ButtonModel) -> Unit,
) {
    val listener: MNConsumer<ButtonModel> = MNConsumer { consumer(it) }

    val clickAnalyticsEventModel: ClickAnalyticsEventModel?
        get() = analyticsEventModel
}
