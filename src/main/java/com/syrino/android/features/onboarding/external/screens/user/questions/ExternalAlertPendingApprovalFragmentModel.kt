/*
 * Describes an alert screen for a request that is still awaiting approval: its screen id is fixed,
 * while its title and section texts are getters that build a new string from resources on each
 * read. The primary action calls startInviteRequestUpdateMonitoring and the secondary one deletes
 * the account through ExternalOnboarding with this model's handler. The signed-in-as component
 * leaves onboarding through the ABORT strategy. The class is open, and any override of the
 * monitoring call is what the primary action runs.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.component.signedinas.onboarding.ExternalSignedInAsOnboardingStyle
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

open class ExternalAlertPendingApprovalFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler)
{
    override val screen = ExternalOnboardingScreen.ALERT_PENDING_APPROVAL

    override val title get() = MNString.fromStringRes(R.string.external_onboarding_alert_screening_questions_title)
    override val sectionTitle get() = MNString.fromStringRes(R.string.external_onboarding_alert_screening_questions_section_title)
    override val sectionDescription get() = MNString.fromStringRes(R.string.external_onboarding_alert_screening_questions_section_description)

    /**
     * The lambda calls startInviteRequestUpdateMonitoring virtually when the action fires, so a
     * subclass override replaces what the primary action does without redefining this field.
     */
    override val primaryCallToActionModel = ExternalCallToActionModel(
        MNString.fromStringRes(R.string.all_general_ok),
    ) { startInviteRequestUpdateMonitoring() }

    override val secondaryCallToActionModel = ExternalCallToActionModel(
        MNString.fromStringRes(R.string.external_onboarding_alert_pending_delete_account),
    ) { ExternalOnboarding.deleteAccount(handler) }

    val signedInModel = ExternalSignedInAsModel().also {
        it.componentStyle = ExternalSignedInAsOnboardingStyle()
        // abandonAndExit ignores its model argument, so the click always aborts, whatever the
        // component passes.
        it.onClickHandler = ::abandonAndExit
    }

    /** Leaves onboarding without waiting for the request's answer. */
    private fun abandonAndExit(model: Any?) = beginStrategy(ExternalOnboardingStrategy.ABORT)
}
