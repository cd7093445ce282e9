/*
 * Describes the alert shown after the reset email is sent: a title, a subtitle, a description
 * built from the email in ExternalOnboarding.userCredentials, and one call to action. Pressing it
 * records success for this screen and forces navigation back to FORGOT_PASSWORD_SENDING, whose
 * fragment sends the email again when it resumes. No secondary action is offered.
 */
package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAlertPasswordSentFragmentModel(
        handler: SubscriptionHandler
): BaseExternalAlertFragmentModel(handler)
{
    /**
     * The consumer reads screen only when it is invoked after construction, so it sees the value
     * assigned below even though this property is initialized first.
     */
    override val primaryCallToActionModel = ExternalCallToActionModel(
        title = MNString.fromStringRes(R.string.external_onboarding_forgot_password_alert_cta),
        consumer = {
            ExternalOnboarding.trackPageSuccess(screen)
            ExternalOnboarding.forceGoToScreen(screen = ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING)
        }
    )

    override val secondaryCallToActionModel: ExternalCallToActionModel?
        get() = null

    override val sectionTitle: MNString
        get() = MNString.fromStringRes(R.string.external_onboarding_forgot_password_alert_subtitle)

    /**
     * A getter, so the description formats whatever email the credentials hold at each access.
     */
    override val sectionDescription: MNString
        get() = MNString.fromStringRes(R.string.external_onboarding_forgot_password_alert_description, ExternalOnboarding.userCredentials.email)

    override val title: MNString
        get() = MNString.fromStringRes(R.string.onboarding_forgot_password)
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT

    var monitoring = false
    fun beginRealtimeMonitoring() {
        // Repeated calls return here, so the installation-channel callback is registered at most
        // once per model instance.
        if (monitoring) return
        monitoring = true
        AppConfig.registerInstallationChannel {
            ExternalOnboarding.trackPageSuccess(screen)
        }
    }
}
