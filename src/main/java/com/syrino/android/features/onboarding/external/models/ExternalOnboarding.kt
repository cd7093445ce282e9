/*
 * Holds the process-wide state and helpers for the external onboarding flow: sign-up credentials,
 * network registration data, the access-request holder, and a navigator with a stack of
 * strategies. Screens read and write these shared objects and call the helpers to check strict
 * privacy, send analytics, move between screens, create a network or leave the flow. clear resets
 * the credentials, the strategy stack, the request holder, the session membership status and the
 * deep-link flag. Both signOut and deleteAccount call clear after signing out, then ask the
 * navigator to relaunch. isActive and shouldDeferDeepLink tell code outside the flow whether
 * onboarding currently owns the screen.
 */
package com.syrino.android.features.onboarding.external.models

import androidx.annotation.StringRes
import app.actions2.SessionResultConsumer
import app.header.handlers.ResultHandlerConsumer
import app.ui.content.ActionDispatchFunction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.App
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.data.ExternalNetworkRegistration
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.settings.fragments.StrictPrivacyPopup
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.analytics.ViewScreenEvent
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

object ExternalOnboarding {
    @Deprecated(
        "As of Plans and Privacy project, all Private networks and spaces will be migrated to Paid, and as such no longer exist as a concept. Once this migration takes place all private-related wiring and strategies should be removed."
    )
    val requestAccess = ExternalRequestAccess()
    /**
     * Filled in by the sign-up screens and read by createNetwork and isUserAvatarPresent; clear
     * empties it.
     */
    val userCredentials = ExternalUserCredentials()
    /**
     * Used by createNetwork and fetchCreatorCategories. clear does not reset this object.
     */
    val networkRegistration = ExternalNetworkRegistration()
    /**
     * Keeps the stack of strategies. The current strategy and the prime strategy type decide
     * screen order, analytics events, the strict-privacy check and deep-link deferral here.
     */
    val navigator = ExternalOnboardingNavigator()
    val onInviteRequestAccepted: MNConsumer<InviteRequestUpdateData> = ResultHandlerConsumer(25)

    // Ensures the deferred intent or deep link is only handled once per onboarding session
    private var deepLinkHandled = false

    @JvmStatic
    fun clear() {
        Timber.d("Cleaning Up Onboarding Data...")
        // Resetting the flag lets the next onboarding session handle a deferred intent or deep
        // link again.
        deepLinkHandled = false
        userCredentials.clear()
        navigator.clearStrategyStack()
        requestAccess.clear()
        AppSession.membershipStatus.clear()
    }

    @JvmStatic
    val isActive: Boolean
        @JvmName("isActive")
        get() = FragmentNavigator.isShowingFragment(ExternalOnboardingContainerFragment::class.java) || navigator.hasStrategy()

    fun checkStrictPrivacy(onSuccess: MNAction, onError: MNAction) {
        // The popup appears only when the app has strict privacy and the prime strategy is a
        // sign-up. Every other case runs onSuccess at once, with no UI.
        if (AppConfig.hasStrictPrivacy && navigator.currentPrimeStrategyType
                .isSignUpStrategy()
        ) {
            val dialog = StrictPrivacyPopup.create(1)
            FragmentNavigator.showFragment(dialog) {
                // The result is read from the popup's shared state in the showFragment callback.
                // SUCCESS runs onSuccess, and any other state runs onError.
                if (StrictPrivacyPopup.state == StrictPrivacyPopup.State.SUCCESS) {
                    onSuccess.run()
                } else {
                    onError.run()
                }
            }
        } else {
            onSuccess.run()
        }
    }

    /** The "viewed" event of a screen; of the shared screens only the screening questions report one. */
    fun createViewScreenAnalyticsEventModel(screen: ExternalOnboardingScreen): ViewScreenAnalyticsEventModel? {
        if (screen != ExternalOnboardingScreen.SCREENING_QUESTIONS) return null
        // The private-strategy check comes first. A PRIVATE_QUESTIONS_AND_APPROVAL strategy
        // therefore reports the private event even when the session gate type is
        // QUESTIONS_WITH_APPROVAL. Only otherwise does the gate type choose between the two paid
        // events.
        val event = when {
            navigator.currentStrategyType == ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL -> ViewScreenEvent.PRIVATE_SCREENING_QUESTIONS
            AppSession.membershipStatus.gateType == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL -> ViewScreenEvent.PAID_SCREENING_QUESTIONS_WITH_APPROVAL
            else -> ViewScreenEvent.PAID_SCREENING_QUESTIONS
        }
        return ViewScreenAnalyticsEventModel.createEventModelWithIntermediateNetwork(event, ObjectType.MEMBER_FUNNEL)
    }

    /** Records that the user got through an onboarding screen. */
    fun trackPageSuccess(screen: ExternalOnboardingScreen) {
        LegacyAnalytics.sendEvent("onboarding_page_success", "success", "member_funnel", screen.value)
    }

    /** Shows [screen] in the current strategy, whatever screen comes next in its own order. */
    fun forceGoToScreen(screen: ExternalOnboardingScreen) {
        navigator.currentStrategy.navigateForwardTo(screen)
    }

    /**
     * Deletes the user's account in the network being joined; the user is then signed out and
     * onboarding starts over.
     */
    fun deleteAccount(handler: SubscriptionHandler) {
        // The account is deleted for the intermediate network's id. Only on success is the user
        // signed out. An error just shows a dialog and leaves the session and onboarding state as
        // they were.
        NetworkPresenter.deleteAccount(
            handler,
            Network.intermediate(true).id,
            MNAction {
                App.signOut(handler) {
                    clear()
                    navigator.beginRelaunch()
                }
            },
            MNConsumer { error -> DialogUtil.showError(error) },
        )
    }

    /** The activity the onboarding screens are shown in. */
    val activity: MainActivity
        get() = MBApplication.getMainActivity()

    /** Signs the user out; onboarding then starts over, as after deleting the account. */
    fun signOut(handler: SubscriptionHandler) {
        App.signOut(handler) {
            // clear runs before beginRelaunch, so the relaunch starts with emptied credentials,
            // strategy stack and membership status.
            clear()
            navigator.beginRelaunch()
        }
    }

    fun createNetwork(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        // Passes the shared userCredentials and networkRegistration as they stand, so the screens
        // must have filled them before this is called. The error from the session callback is cast
        // to CommandError before it reaches onError.
        AppSession.createNetwork(
            FragmentNavigator.subscriptionHandler,
            userCredentials,
            networkRegistration,
            SessionResultConsumer(1, onSuccess, MNConsumer { onError.accept(it as CommandError) })
        )
    }

    fun fetchCreatorCategories(onSuccess: MNAction, onError: MNConsumer<CommandError>) {
        networkRegistration.fetchCreatorCategories(onSuccess, onError)
    }

    fun handleDeferredIntentOrDeepLinkForSingleTenant() {
        if (!deepLinkHandled) {
            // The flag is set before the call, so any later call does nothing until clear resets
            // it.
            deepLinkHandled = true
            LaunchManager.handleDeferredIntentOrDeepLink(
                ActionDispatchFunction(14),
                false,
                isSingleTenant = true
            )
        }
    }

    fun isUserAvatarPresent(strategy: ExternalOnboardingStrategy): Boolean {
        // For CREATE_NETWORK, the avatar is the bitmap held in the sign-up credentials. For any
        // other strategy, it counts only when there is no intermediate network and the current
        // user's avatar is not the default. With an intermediate network, this returns false
        // whatever the avatar.
        return if (strategy == ExternalOnboardingStrategy.CREATE_NETWORK) {
            userCredentials.hasAvatarBitmap()
        } else {
            !Network.hasIntermediate() && !User.current().isDefaultAvatar
        }
    }

    fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean {
        // The current strategy is asked only when onboarding is active, because && stops at a
        // false isActive.
        return isActive && navigator.currentStrategy.shouldDeferDeepLink(deepLinkContext)
    }

    fun showDialog(
        strategy: ExternalOnboardingStrategy,
        @StringRes titleResId: Int,
        @StringRes gutterResId: Int
    ) {
        val dialog = LegacySmallDialog()
        // The listener is added before the dialog is shown and runs strategy.initiateCallback on
        // dismissal. Outside clicks are turned off, so a tap outside the dialog does not dismiss
        // it.
        dialog.addOnDismissListener { strategy.initiateCallback() }

        SmallDialogBuilder(dialog)
            .withAutoDismissOnOutsideClick(false)
            .withTitle(titleResId)
            .withGutter(ActionWithTitle(gutterResId))
            .show()
    }
}
