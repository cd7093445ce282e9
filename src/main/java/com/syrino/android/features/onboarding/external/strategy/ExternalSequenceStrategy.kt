/*
 * Turns a subclass's list of screens into onboarding navigation. The subclass supplies screens and
 * may override shouldSkip, modelFor and onSequenceFinished, while the base class's
 * currentScreenType is the only position kept. Each step looks up where the current screen sits in
 * the list and asks shouldSkip afresh, so skipping follows the state at that moment. begin must
 * run before goForward, because goForward finds its place from the screen that begin showed.
 * createViewModel builds each screen's model from modelFor and falls back to the base class for
 * any screen it does not map.
 */
package com.syrino.android.features.onboarding.external.strategy

import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalAlertDeleteAccountFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalChooserFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragmentModel
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalNetworkJoinSignUpFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.facebook.ExternalFacebookAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.google.ExternalGoogleAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.ExternalLinkedInAuthFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragmentModel
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragmentModel
import com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels.ExternalNetworkSearchFragmentModel
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragmentModel
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A strategy that walks a fixed sequence of screens (as ExternalNetworkCreationPrimeStrategy
 * does): it begins at the first screen (or at the requested one when it is in the sequence), and
 * each goForward shows the next screen that is not skipped. Past the last screen,
 * [onSequenceFinished] decides what follows; by default a bypass returns to where it was begun and
 * a prime strategy fails terminally, as BaseExternalStrategy.goForward does.
 */
abstract class ExternalSequenceStrategy : BaseExternalStrategy() {

    /**
     * Their order is the order the screens are shown in.
     */
    protected abstract val screens: List<ExternalOnboardingScreen>

    /** Screens of the sequence left out for the current user. */
    protected open fun shouldSkip(screen: ExternalOnboardingScreen): Boolean = false

    /**
     * Example: screens [A, B, C] with B skipped and A current: indexOf gives 0, drop(1) leaves [B,
     * C], and the result is C. On the last screen, or when every later screen is skipped, the
     * result is null. A current screen that is not in the list gives indexOf -1, so the search
     * starts at the first screen.
     */
    private fun nextScreenAfter(screen: ExternalOnboardingScreen): ExternalOnboardingScreen? =
        screens.drop(screens.indexOf(screen) + 1).firstOrNull { !shouldSkip(it) }

    /**
     * Example: on C of [A, B, C] this is false, and on A with B and C both skipped it is also
     * false. goForward still acts there by calling onSequenceFinished.
     */
    override fun canGoForward(): Boolean = nextScreenAfter(currentScreenType) != null

    /** Deep links wait until onboarding has finished. */
    override fun shouldDeferDeepLink(deepLinkContext: DeepLinkContext): Boolean = true

    /**
     * Unlike nextScreenAfter, the search includes from itself, and maxOf turns the -1 of a screen
     * not in the list into 0. Example with [FORGOT_PASSWORD_PROMPT, FORGOT_PASSWORD_SENDING,
     * ALERT_FORGOT_PASSWORD_SENT]: begin(FORGOT_PASSWORD_SENDING) shows the sending screen, and
     * begin(SPLASH) shows the prompt.
     */
    override fun begin(from: ExternalOnboardingScreen) {
        // From the given screen (or the start), the first one not left out.
        val first = screens.drop(maxOf(screens.indexOf(from), 0)).firstOrNull { !shouldSkip(it) }
        // With an empty list, or with every screen from that point skipped, no screen is shown and
        // the sequence ends at once through onSequenceFinished.
        if (first != null) navigateForwardTo(first) else onSequenceFinished()
    }

    /**
     * Reads currentScreenType, so it expects the screen on display to be one that this strategy
     * navigated to.
     */
    override fun goForward() {
        // When nextScreenAfter finds nothing, the elvis falls through to onSequenceFinished
        // instead of navigating.
        nextScreenAfter(currentScreenType)?.let { navigateForwardTo(it) } ?: onSequenceFinished()
    }

    /**
     * Subclasses override this to hand over to another strategy, as
     * beginCompletionOrMembershipStatus does.
     */
    protected open fun onSequenceFinished() {
        // This calls super.goForward rather than goForward, because this class's goForward would
        // find no next screen and call back here without end.
        if (currentStrategyType.isPrimeStrategy()) super.goForward() else finishBypass()
    }

    /**
     * After a sign in or sign up: a member of the network completes onboarding, anyone else sees
     * the status of their membership (as MembershipValidationCallback routes).
     */
    protected fun beginCompletionOrMembershipStatus() {
        // Membership is read from the current user at the moment this runs, so it reflects
        // whatever the user record holds then.
        if (User.current().hasNetworkMembership) {
            beginStrategy(ExternalOnboardingStrategy.COMPLETION)
        } else {
            beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
        }
    }

    /**
     * A subclass mapping wins. A null from modelFor, which the default returns for any unlisted
     * screen, falls back to BaseExternalStrategy.createViewModel, and the handler passes through
     * unchanged to whichever side builds the model.
     */
    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel =
        modelFor(handler, targetScreen) ?: super.createViewModel(handler, targetScreen)

    /** The model of each screen; strategies with their own variant of a screen override this. */
    protected open fun modelFor(handler: SubscriptionHandler, screen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel? =
        when (screen) {
            // Each call builds a new model with the given handler, so a screen shown twice gets a
            // fresh model.
            ExternalOnboardingScreen.SPLASH -> ExternalSplashFragmentModel(handler)
            ExternalOnboardingScreen.CHOOSER -> ExternalChooserFragmentModel(handler)
            ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_SPLASH -> ExternalSplashComposeFragmentModel(handler)
            ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_CHOOSER -> ExternalChooserComposeFragmentModel(handler)
            ExternalOnboardingScreen.FIRST_APP_EXPERIENCE_SPLASH_CHOOSER_TRANSITION -> SplashChooserTransitionFragmentModel(handler)
            ExternalOnboardingScreen.SIGN_IN -> ExternalSignInFragmentModel(handler)
            ExternalOnboardingScreen.SIGN_UP -> ExternalNetworkJoinSignUpFragmentModel(handler)
            ExternalOnboardingScreen.SIGN_BACK_IN -> ExternalSignBackInFragmentModel(handler)
            // FORGOT_PASSWORD and FORGOT_PASSWORD_PROMPT share the prompt model.
            ExternalOnboardingScreen.FORGOT_PASSWORD,
            ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT -> ExternalForgotPasswordPromptFragmentModel(handler)
            ExternalOnboardingScreen.FORGOT_PASSWORD_SENDING -> ExternalForgotPasswordSendingFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_FORGOT_PASSWORD_SENT -> ExternalAlertPasswordSentFragmentModel(handler)
            ExternalOnboardingScreen.SOCIAL_AUTH_FACEBOOK -> ExternalFacebookAuthFragmentModel(handler)
            ExternalOnboardingScreen.SOCIAL_AUTH_GOOGLE -> ExternalGoogleAuthFragmentModel(handler)
            ExternalOnboardingScreen.SOCIAL_AUTH_LINKEDIN -> ExternalLinkedInAuthFragmentModel(handler)
            ExternalOnboardingScreen.SSO_AUTH -> ExternalSSOAuthFragmentModel(handler)
            ExternalOnboardingScreen.SSO_COMPLETION -> ExternalSSOFinishAccountCreationFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_SEARCH -> ExternalNetworkSearchFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_NAME -> ExternalNetworkNameFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_CATEGORY -> ExternalNetworkCategoryFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_LIST_PROMPT -> ExternalNetworkListPromptFragmentModel(handler)
            ExternalOnboardingScreen.NETWORK_LIST_SENDING -> ExternalNetworkListSendingFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_NETWORK_LIST -> ExternalAlertNetworkListSentFragmentModel(handler)
            ExternalOnboardingScreen.PLAN_SELECTION -> ExternalPlanSelectionFragmentModel(handler)
            ExternalOnboardingScreen.NONPAID_PLAN_BUY -> ExternalNonpaidPlanBuyFragmentModel(handler)
            ExternalOnboardingScreen.PAYMENT_CONFIRMATION -> ExternalPaymentFragmentModel(handler)
            ExternalOnboardingScreen.PAYMENT_SUCCESS -> ExternalPaymentSuccessFragmentModel(handler)
            ExternalOnboardingScreen.RAISE_CURTAIN -> ExternalRaiseCurtainFragmentModel(handler)
            ExternalOnboardingScreen.SHARE_LOCATION -> ExternalShareLocationFragmentModel(handler)
            ExternalOnboardingScreen.PROFILE_PHOTO -> ExternalProfilePhotoFragmentModel(handler)
            // The default questions model is the private one;
            // ExternalPaidQuestionsAndApprovalStrategy overrides modelFor to swap in the paid
            // model.
            ExternalOnboardingScreen.SCREENING_QUESTIONS -> ExternalPrivateScreeningQuestionsFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_PENDING_APPROVAL -> ExternalAlertPendingApprovalFragmentModel(handler)
            ExternalOnboardingScreen.ACCOUNT_MANAGEMENT -> ExternalAccountManagementFragmentModel(handler)
            ExternalOnboardingScreen.ALERT_DELETE_ACCOUNT -> ExternalAlertDeleteAccountFragmentModel(handler)
            ExternalOnboardingScreen.MEMBERSHIP_STATUS -> ExternalMembershipStatusFragmentModel(handler)
            else -> null
        }
}
