/*
 * Compose-based counterpart of the view-based onboarding base: it holds the subscription handler
 * and a default footer whose back button calls strategy.goBack. It reports no screen-view
 * analytics event unless overridden.
 */
package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

abstract class BaseExternalOnboardingComposeFragmentModel<T : BaseComposeFragmentModel<T>>(
    val handler: SubscriptionHandler
)
    : BaseComposeFragmentModel<T>()
    , ExternalOnboardingFragmentModel
{
    // The back lambda reads strategy when it is clicked, not when the footer is built.
    private val defaultFooterModel = ExternalOnboardingFooterModel(
        backButtonOnClick = { strategy.goBack() }
    )

    open val footerModel: ExternalOnboardingFooterModel? get() = defaultFooterModel

    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = null
}
