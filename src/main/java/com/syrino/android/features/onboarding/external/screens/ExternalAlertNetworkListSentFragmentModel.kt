/*
 * Supplies the content of the network-list-sent alert to the base alert model. It provides a
 * title, a section title, an empty description and an HTML informer text read by the fragment's
 * footer. It offers a single continue-as-guest button that finishes the strategy's bypass, and a
 * header that has neither super title nor subtitle.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalAlertFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalCallToActionModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalAlertNetworkListSentFragmentModel(handler: SubscriptionHandler) : BaseExternalAlertFragmentModel(handler) {

    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.ALERT_NETWORK_LIST

    override val title: MNString
        get() = MNString.fromStringRes(R.string.notify_network_list_sent_title)
    override val sectionTitle: MNString
        get() = MNString.fromStringRes(R.string.network_list_sent_section_title)
    override val sectionDescription: MNString
        get() = MNString.EMPTY
    /**
     * Built once at construction, so it embeds whatever report-problem link AppConfig holds when
     * this model is created.
     */
    val informerTextHtml: MNString =
        MNString.fromStringRes(R.string.non_uc_did_not_request_approval_html, AppConfig.reportProblemLink)

    override val primaryCallToActionModel = ExternalCallToActionModel(
        title = MNString.fromStringRes(R.string.external_continue_as_guest_button),
        consumer = {
            navigateBackAsGuest()
        }
    )

    /** Continuing as a guest ends the network-list bypass, back where it began. */
    private fun navigateBackAsGuest() = strategy.finishBypass()

    /**
     * Always null, so the alert supplies no secondary button.
     */
    override val secondaryCallToActionModel: ExternalCallToActionModel?
        get() = null

    // The header is set up on every read and shows neither super title nor subtitle
    override val headerModel: ExternalOnboardingHeaderModel?
        get() {
            val model = super.headerModel ?: return null
            // The base setup runs first, so the two fields cleared below override whatever it set.
            // When the base header is null, nothing is set up and null is returned.
            super.onSetupHeaderModel(model)
            model.superTitle = MNString.EMPTY
            model.subTitle = MNString.EMPTY
            return model
        }
}
