/*
 * Gives the chooser screen its onboarding screen id, a view analytics event built for the case
 * with no user session, and no footer. Everything else comes from the compose base model, with the
 * hosting fragment passed in as the handler.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.features.onboarding.external.component.compose.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalChooserComposeFragmentModel(
    handler: SubscriptionHandler,
) : BaseExternalOnboardingComposeFragmentModel<ExternalChooserComposeFragmentModel>(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_CHOOSER
    /**
     * Built with createEventModelNoUserSession, unlike the alert screens, which use the plain
     * ViewScreenAnalyticsEventModel constructor.
     */
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel =
        ViewScreenAnalyticsEventModel.createEventModelNoUserSession(ViewScreenEvent.CHOOSER, ObjectType.MEMBER_FUNNEL)
    /**
     * A null footer model leaves the chooser without a footer.
     */
    override val footerModel: ExternalOnboardingFooterModel? = null

}
