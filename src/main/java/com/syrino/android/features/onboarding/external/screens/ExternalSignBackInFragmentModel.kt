/*
 * Supplies the sign-back-in list and the way back to the chooser, with null header and footer. The
 * list is a fixed snapshot, built once from AppSession and AppConfig when the model is created;
 * later changes to either are not reflected. relaunchApp restarts onboarding under the
 * LAUNCH_MULTI_TENANT strategy at the CHOOSER screen.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalAddANetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalHeadingNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNavigateToNetworkListItem
import com.syrino.android.features.onboarding.external.screens.selectnetwork.ExternalNetworkListItem
import com.syrino.android.presenters.utils.SubscriptionHandler

class ExternalSignBackInFragmentModel(handler : SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen = ExternalOnboardingScreen.SIGN_BACK_IN
    override val headerModel : ExternalOnboardingHeaderModel?
        get() = null
    override val footerModel : ExternalOnboardingFooterModel?
        get() = null

    /**
     * Order is fixed: an optional continue-as heading with the previous network, the family
     * heading, one row per saved network, then the add row. With a previous network and two saved
     * networks that is 6 rows; with neither, just 2: the heading and the add row.
     */
    val listItemModels : List<ExternalNetworkListItem> = arrayListOf<ExternalNetworkListItem>()
        .apply {
            if (AppSession.hasPreviousNetwork)
            {
                add(ExternalHeadingNetworkListItem(MNString.fromStringRes(R.string.external_heading_continue_as)))
                add(ExternalNavigateToNetworkListItem(AppSession.previousNetwork))
            }

            add(ExternalHeadingNetworkListItem(MNString.fromStringRes(R.string.external_heading_family)))

            if (AppConfig.savedNetworksList.isNotEmpty())
            {
                addAll(AppConfig.savedNetworksList.map { ExternalNavigateToNetworkListItem(it) })
            }

            add(ExternalAddANetworkListItem(MNString.fromStringRes(R.string.external_add_a_network_button_label)))
        }

    /**
     * Called from the add-a-network row's click in the fragment.
     */
    fun relaunchApp()
    {
        beginStrategy(ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT, ExternalOnboardingScreen.CHOOSER)
    }
}
