/*
 * Sets up the pending-approval alert screen with a title, a section heading and description, and
 * two buttons. The primary button sends FinishOnboarding, and the secondary button starts the
 * invite request update monitoring inherited from the base alert model.
 */
package com.syrino.android.features.onboarding.internal.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.models.BaseInternalAlertFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalCallToActionModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

open class InternalAlertPendingApprovalFragmentModel(
    handler: SubscriptionHandler
) : BaseInternalAlertFragmentModel(handler) {
    override val screen: InternalOnboardingScreen = InternalOnboardingScreen.ALERT_PENDING_APPROVAL

    /**
     * Title and section texts are getters, so a new MNString is built on every read. The screen
     * value and both call-to-action models are created once, at construction.
     */
    override val title: MNString get() = MNString.fromStringRes(R.string.access_request_submitted)

    override val primaryCallToActionModel: InternalCallToActionModel = InternalCallToActionModel(
        MNString.fromStringRes(R.string.got_it),
        {
            FinishOnboarding.send()
        }
    )

    override val secondaryCallToActionModel: InternalCallToActionModel = InternalCallToActionModel(
        MNString.fromStringRes(R.string.check_status),
        {
            // This goes through the open method, so if a subclass overrides
            // startInviteRequestUpdateMonitoring, its version runs when this button is pressed.
            startInviteRequestUpdateMonitoring()
        }
    )

    override val sectionTitle: MNString
        get() = MNString.fromStringRes(R.string.we_will_notify_you_when_your_profile_is_approved)

    override val sectionDescription: MNString
        get() = MNString.fromStringRes(R.string.enter_invite_code_description)
}
