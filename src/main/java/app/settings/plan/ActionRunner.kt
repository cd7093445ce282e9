/*
 * Maps an integer index to one fixed UI action behind the MNAction interface, and because it is
 * Serializable an instance carries nothing but that index. runThrows reads actionIndex and runs
 * only the matching branch. It returns nothing and keeps no state between calls. Branches act
 * through shared singletons such as FragmentNavigator, ToastUtil, LegacyAnalytics,
 * ExternalOnboarding and DeepLinkManager, so what they do depends on those objects' current state.
 * Several indices repeat the same work, and any index without its own branch opens the help link.
 */
package app.settings.plan

import app.live.CallbackDispatcher
import com.syrino.android.R
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.events.screens.RsvpMembersFragment
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualZenmeBexCard
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.dialogs.ReadyToGoDialog
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoInviteeFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.settings.fragments.SettingsPlanToggleFragment
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.features.web3.screens.LegacyInternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

// Runs one of several small UI actions, picked by actionIndex.
class ActionRunner(
    val actionIndex: Int
) : MNAction, Serializable {

    /**
     * The index is fixed when the object is built, so a given instance runs the same branch on
     * every call.
     */
    override fun runThrows() {
        when (actionIndex) {
            // Error path: the generic error toast is shown first and then the current screen is
            // popped. Index 1 pops the screen without a message.
            0 -> {
                SettingsPlanToggleFragment
                ToastUtil.showDefault(R.string.error_default_body)
                FragmentNavigator.handleBackPressed()
            }
            1 -> {
                SettingsPlanToggleFragment
                FragmentNavigator.handleBackPressed()
            }
            2 -> {
                SpaceManagementFragment
            }
            3 -> {
                EventMessageAllPopup
                // Same toast-then-back order as index 0, but with the unexpected-error string.
                ToastUtil.showDefault(R.string.err_unexpected)
                FragmentNavigator.handleBackPressed()
            }
            4 -> {
                RsvpMembersFragment
                FragmentNavigator.handleBackPressed()
            }
            // Only writes a debug log line and leaves the UI unchanged.
            5 -> { Timber.d("Default Success Handler Invoked") }
            // deferredLink is read once. When it is null this branch does nothing; otherwise the
            // stored link is passed to invokeLink.
            6 -> DeepLinkManager.deferredLink?.let {
                DeepLinkManager.invokeLink(it)
            }
            7 -> {
                CommandExecutor
                // Closes the loading dialog. Index 8 only logs instead.
                LoadingDialog.close()
            }
            8 -> {
                CommandExecutor
                Timber.d("Session Resolution Started")
            }
            9 -> {
                LiveBroadcast
            }
            10 -> {
                // Indices 10 and 11 both enter onboarding completion: 10 logs first and calls
                // beginCompletion, while 11 calls beginStrategy with COMPLETION.
                Timber.d("Entering Network (Completion)...")
                ExternalOnboarding.navigator.beginCompletion()
            }
            11 -> ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.COMPLETION)
            // Index 12 has no action, so running it is a no-op.
            12 -> {
            }
            13 -> {
                ReadyToGoDialog
            }
            14 -> {
                LiveBroadcastFragment
            }
            15 -> {
                LiveBroadcastFragment
                AppUtil.launchAppSettings()
            }
            16 -> {
                ReadyToGoCreatorFragment
            }
            17 -> {
                ReadyToGoInviteeFragment
            }
            18 -> {
                GifPickerPopup
                FragmentNavigator.handleBackPressed()
            }
            19 -> {
                // Indices 19 and 27 each send the same NavigateToProfile command, built fresh on
                // every call.
                sendNavigationCommand(NavigateToProfile())
            }
            20 -> {
                // Asks for the camera permission, and the outcome goes through the
                // CallbackDispatcher built here.
                DevicePermissionHandler.handlePermission(CallbackDispatcher(9), DevicePermissionHandler.Permission.CAMERA)
            }
            21 -> {
                IndividualZenmeBexCard
            }
            22 -> {
                LegacyInternalSelectWalletFragment
                // Indices 22 and 28 log the identical four-argument event. Indices 23 and 24 log
                // wallet button clicks on the settings page.
                LegacyAnalytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_add-wallet-link")
            }
            23 -> {
                LegacyAnalytics.sendEvent("clicked add-wallet link on your-settings", "click", "button", "add-wallet")
            }
            24 -> {
                LegacyAnalytics.sendEvent("clicked disconnect wallet button on your-settings", "click", "button", "disconnect-button")
            }
            25 -> {
                // Index 25 opens the help link through launchBrowser, whereas the else branch
                // passes the same link to UrlUtil.handleUrl.
                AppUtil.launchBrowser(AppConfig.helpPageLink)
            }
            26 -> {
                PublicAnswerersFragment
                FragmentNavigator.handleBackPressed()
            }
            27 -> {
                sendNavigationCommand(NavigateToProfile())
            }
            28 -> {
                InternalSelectWalletFragment
                LegacyAnalytics.sendEvent("clicked member_funnel", "click", "member_funnel", "bundle_buy_crypto_wallet_form_internal_add-wallet-link")
            }
            else -> {
                // Reached by any index not matched above, including negative values and values
                // over 28.
                IntercomUtil
                UrlUtil.handleUrl(AppConfig.helpPageLink)
            }
        }
    }
}
