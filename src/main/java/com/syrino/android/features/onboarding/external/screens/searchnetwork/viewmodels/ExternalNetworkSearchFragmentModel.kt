/*
 * Backs the external onboarding network search screen with a drilldown selection model and decides
 * what picking a network does. Every pick is first logged as a click event. A pick then follows
 * one of three paths: the current network relaunches the app core, a network not saved in
 * AppConfig starts onboarding through an intermediate network, and a saved network is switched to
 * directly.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComposeFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.searchnetwork.models.SearchNetworkPageableModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.search.SearchModel
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

class ExternalNetworkSearchFragmentModel
    (subscriptionHandler: SubscriptionHandler)
    : BaseExternalOnboardingComposeFragmentModel<ExternalNetworkSearchFragmentModel>(subscriptionHandler)
{
    // region Properties
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NETWORK_SEARCH
    // The screen view is logged through the no-user-session variant, under the member funnel
    // object type.
    override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel = ViewScreenAnalyticsEventModel.createEventModelNoUserSession(
        ViewScreenEvent.NETWORK_SEARCH,
        ObjectType.MEMBER_FUNNEL
    )
    // A search field is paired with a pageable model that supplies the Network items shown for
    // selection.
    val drilldownSelectionModel: DrilldownSelectionModel<Network> = DrilldownSelectionModel(
        SearchModel(),
        pageableModel = SearchNetworkPageableModel()
    )
    // endregion Properties

    // region Network
    fun onNetworkSelected(network: Network) {
        // Logged before any branching, so picks that return early, such as the current network,
        // are still recorded, with the network id sent as a string.
        ClickAnalyticsEventModel.createEventModelNoUserSession(
            clickEvent = ClickEvent.SELECT_NETWORK,
            objectParent = ObjectType.MEMBER_FUNNEL,
            objectType = ObjectType.NETWORK,
            objectId = network.id.toString()
        ).logEvent()
        // Picking the network already in use does not switch anything; the app core is relaunched
        // as a non-initial launch and the method returns.
        if (network.isCurrent) {
            Timber.d("Switching back to Current Network...")
            App.launchAppCore(initialLaunch = false)
            return
        }

        // Whether AppConfig already holds this network decides between onboarding into it and
        // switching to it.
        val hasSavedNetwork = AppConfig.hasSavedNetwork(networkId = network.id)
        if (!hasSavedNetwork) {
            Timber.d("Starting Onboarding for %s", network.name)
            // The dark loading dialog is shown before the intermediate network is set, and nothing
            // in this method dismisses it because the completion callback is empty.
            LoadingDialog.showDark()
            // The current fragment serves as the subscription handler when there is one; otherwise
            // the navigator's own handler is used.
            val handler = FragmentNavigator.getCurrentFragment() ?: FragmentNavigator.getSubscriptionHandler()
            AppSession.setIntermediateNetwork(handler, network.id) { /* DO NOTHING. */ }
            return
        } else {
            val handler = FragmentNavigator.getCurrentFragment() ?: FragmentNavigator.getSubscriptionHandler()
            // A saved network is switched to directly, without the loading dialog, and its
            // completion callback is also left empty.
            App.switchToNetwork(handler, network.id) { /* DO NOTHING. */ }
        }
    }
    // endregion Network
}
