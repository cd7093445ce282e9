package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen

/**
 * What every internal onboarding screen model shares: its screen, its header and footer (null to
 * show none) and its screen-view event.
 */
interface InternalOnboardingFragmentModel {
    val screen: InternalOnboardingScreen

    val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?

    val headerModel: InternalOnboardingHeaderModel?

    val footerModel: InternalOnboardingFooterModel?
}
