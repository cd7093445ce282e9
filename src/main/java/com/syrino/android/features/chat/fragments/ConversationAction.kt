/*
 * A serializable MNAction whose runThrows picks one app-wide side effect by an integer id, such as
 * navigating back, showing dialogs, marking coachmarks, starting payments or sending analytics.
 * Ids 16 and 22 build further ConversationAction instances (15 and 24) and hand them on, so one id
 * can set up another to run later. Ids 2, 8 and 18 do nothing. Ids 1, 4 and 26 to 28, and any id
 * outside 0 to 28, all press back.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.features.settings.fragments.MigrationAuthorizationPopup
import com.syrino.android.features.settings.fragments.SettingsChatFragment
import com.syrino.android.features.welcomechecklist.views.dialogs.WelcomeChecklistCompleteDialog
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistFragment
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/**
 * Serializable action whose behaviour is selected by [actionId].
 */
class ConversationAction(val actionId: Int) : MNAction, Serializable {
    /**
     * Runs the effect for actionId on every call; the instance keeps no other state, so one action
     * can be run repeatedly.
     */
    override fun runThrows() {
        when (actionId) {
            0 -> SettingsChatFragment().show()
            1 -> FragmentNavigator.handleBackPressed()
            // Returns from runThrows with no effect.
            2 -> return
            3 -> AppUtil.showKeyboard()
            4 -> FragmentNavigator.handleBackPressed()
            // Onboarding is launched before its strategy is chosen; the two calls run in this
            // order.
            5 -> {
                val navigator = InternalOnboarding.navigator
                navigator.beginLaunch()
                navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            }
            // Sets a static flag on BaseCompositeComponent instead of calling anything.
            6 -> BaseCompositeComponent.actionInvoked = true
            7 -> FullScreenContainerDialog.dismissIfShowing()
            8 -> return
            9 -> {
                Timber.d("Back Handler Callback Invoked. Continuing Navigation...")
                FragmentNavigator.handleDefaultBack()
            }
            // Goes back only while the welcome checklist is the shown fragment, so an unrelated
            // screen is not popped; id 15 repeats this check.
            10 -> if (FragmentNavigator.isShowingFragment(WelcomeChecklistFragment::class.java)) FragmentNavigator.handleBackPressed()
            11 -> CoachmarksModel.markCoachmarkShown("pref_bottom_bar_post_tab_pulse")
            12 -> MBApplication.getMainActivity().openDrawer(false)
            13 -> CoachmarksModel.markCoachmarkShown("pref_bottom_bar_profile_tab_pulse")
            14 -> {
                // Skips opening search when it is already the current fragment, so repeated
                // triggers do not stack search screens; the cast below throws if the current space
                // value is null or not a Space.
                if (FragmentNavigator.currentFragment !is SearchFragment) {
                    SearchFragment.create((Spaces.currentSpace.value as Space).id).show()
                }
            }
            15 -> if (FragmentNavigator.isShowingFragment(WelcomeChecklistFragment::class.java)) FragmentNavigator.handleBackPressed()
            // The completion dialog opens only when no full-screen container dialog is showing,
            // and it is given ConversationAction(15), the id that pops the checklist if it is
            // visible.
            16 -> if (!FullScreenContainerDialog.isShowing()) WelcomeChecklistCompleteDialog.create(ConversationAction(15)).show()
            17 -> SearchResults.clear()
            18 -> return
            19 -> Conversations.export()
            // Network.current() is read twice, once converted to a string and once as the raw id.
            20 -> LegacyAnalytics.sendSharedEvent("shared from invite accepted popup", "create", "space", Network.current().id.toString(), "referral link", Network.current().id)
            21 -> PaymentController.launchPurchases(RxUtil.getEmptyAction())
            // Past-due Apple subscriptions open the Apple manage link in a browser. Otherwise a
            // dark loading dialog is shown and billing info is launched with
            // ConversationAction(24), the id that closes that loading dialog.
            22 -> if (User.current().isPastDueSubscriptionApple) {
                AppUtil.launchBrowser(AppConfig.subscriptionAppleManageLink)
            } else {
                LoadingDialog.showDark()
                PaymentController.launchBillingInfo(ConversationAction(24))
            }
            23 -> FragmentNavigator.showFragment(MigrationAuthorizationPopup.create())
            24 -> LoadingDialog.close()
            25 -> {
                // The refresh is launched on the application scope, and the log line does not wait
                // for refreshCurrent to finish.
                MBApplication.scope.launch { User.refreshCurrent() }
                Timber.d("Successfully updated user Private Chat settings.")
            }
            // Ids 26 to 28 behave exactly like the else branch.
            26 -> FragmentNavigator.handleBackPressed()
            27 -> FragmentNavigator.handleBackPressed()
            28 -> FragmentNavigator.handleBackPressed()
            else -> FragmentNavigator.handleBackPressed()
        }
    }
}
