/*
 * Maps each onboarding screen to the fragment class that shows it, and builds that fragment on
 * demand. createScreenInstance calls the class's no-argument constructor by reflection, so every
 * listed fragment needs an accessible one. The entries with a null class, NONE and
 * FIRST_APP_EXPERIENCE_FORGOT_MA, throw instead. Several entries share a fragment class, so the
 * fragment type alone does not tell which screen it was built for. value is just the constant's
 * name.
 */
package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.features.onboarding.external.screens.ExternalAlertDeleteAccountFragment
import com.syrino.android.features.onboarding.external.screens.ExternalAlertNetworkListSentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalChooserComposeFragment
import com.syrino.android.features.onboarding.external.screens.ExternalChooserFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkCategoryFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListPromptFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPaymentSuccessFragment
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalRaiseCurtainFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSignBackInFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment
import com.syrino.android.features.onboarding.external.screens.SplashChooserTransitionFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragment
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragment
import com.syrino.android.features.onboarding.external.screens.authentication.social.ExternalSocialAuthFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordPromptFragment
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalForgotPasswordSendingFragment
import com.syrino.android.features.onboarding.external.screens.searchnetwork.screens.ExternalNetworkSearchFragment
import com.syrino.android.features.onboarding.external.screens.start.splash.ExternalSplashFragment
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragment
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalProfilePhotoFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalAlertPendingApprovalFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalScreeningQuestionsFragment
import com.syrino.android.features.web3.screens.ExternalSelectWalletFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment

/**
 * The screens of external onboarding. Each names the fragment the onboarding container shows for
 * it; [value] is the tag used when a screen is pushed by name.
 */
enum class ExternalOnboardingScreen(private val fragmentClass: Class<out MBFragment>?) {
    /**
     * NONE has no fragment; it serves as the "no screen" value, as in ExternalUserCredentials'
     * starting screen and ExternalEmptyOnboardingFragmentModel, and createScreenInstance throws
     * for it.
     */
    NONE(null),
    SPLASH(ExternalSplashFragment::class.java),
    CHOOSER(ExternalChooserFragment::class.java),
    /**
     * The first-app-experience splash and chooser have fragments of their own, separate from those
     * of SPLASH and CHOOSER.
     */
    FIRST_APP_EXPERIENCE_SPLASH(ExternalSplashComposeFragment::class.java),
    FIRST_APP_EXPERIENCE_CHOOSER(ExternalChooserComposeFragment::class.java),
    FIRST_APP_EXPERIENCE_SPLASH_CHOOSER_TRANSITION(SplashChooserTransitionFragment::class.java),
    /**
     * Has no fragment class, so creating its screen throws IllegalStateException naming this
     * constant.
     */
    FIRST_APP_EXPERIENCE_FORGOT_MA(null),
    SIGN_IN(ExternalSignInFragment::class.java),
    SIGN_UP(ExternalSignUpFragment::class.java),
    SIGN_BACK_IN(ExternalSignBackInFragment::class.java),
    /**
     * FORGOT_PASSWORD and FORGOT_PASSWORD_PROMPT create the same prompt fragment; they differ only
     * as enum values and tags.
     */
    FORGOT_PASSWORD(ExternalForgotPasswordPromptFragment::class.java),
    FORGOT_PASSWORD_PROMPT(ExternalForgotPasswordPromptFragment::class.java),
    FORGOT_PASSWORD_SENDING(ExternalForgotPasswordSendingFragment::class.java),
    ALERT_FORGOT_PASSWORD_SENT(ExternalAlertPasswordSentFragment::class.java),
    /**
     * All three social providers share one fragment class, and createScreenInstance passes no
     * arguments, so the fragment it builds is the same for each provider.
     */
    SOCIAL_AUTH_FACEBOOK(ExternalSocialAuthFragment::class.java),
    SOCIAL_AUTH_GOOGLE(ExternalSocialAuthFragment::class.java),
    SOCIAL_AUTH_LINKEDIN(ExternalSocialAuthFragment::class.java),
    SSO_AUTH(ExternalSSOAuthFragment::class.java),
    SSO_COMPLETION(ExternalSSOFinishAccountCreationFragment::class.java),
    NETWORK_SEARCH(ExternalNetworkSearchFragment::class.java),
    NETWORK_NAME(ExternalNetworkNameFragment::class.java),
    NETWORK_CATEGORY(ExternalNetworkCategoryFragment::class.java),
    NETWORK_LIST_PROMPT(ExternalNetworkListPromptFragment::class.java),
    NETWORK_LIST_SENDING(ExternalNetworkListSendingFragment::class.java),
    ALERT_NETWORK_LIST(ExternalAlertNetworkListSentFragment::class.java),
    PLAN_SELECTION(ExternalPlanSelectionFragment::class.java),
    NONPAID_PLAN_BUY(ExternalNonpaidPlanBuyFragment::class.java),
    PAYMENT_CONFIRMATION(ExternalPaymentFragment::class.java),
    PAYMENT_SUCCESS(ExternalPaymentSuccessFragment::class.java),
    RAISE_CURTAIN(ExternalRaiseCurtainFragment::class.java),
    SHARE_LOCATION(ExternalShareLocationFragment::class.java),
    PROFILE_PHOTO(ExternalProfilePhotoFragment::class.java),
    SCREENING_QUESTIONS(ExternalScreeningQuestionsFragment::class.java),
    ALERT_PENDING_APPROVAL(ExternalAlertPendingApprovalFragment::class.java),
    ACCOUNT_MANAGEMENT(ExternalAccountManagementFragment::class.java),
    ALERT_DELETE_ACCOUNT(ExternalAlertDeleteAccountFragment::class.java),
    MEMBERSHIP_STATUS(ExternalMembershipStatusFragment::class.java),
    /**
     * The wallet screens are fragments from the web3 feature, created through this enum like the
     * others.
     */
    WALLET_SELECTION(ExternalSelectWalletFragment::class.java),
    WALLET_CONFIRMATION(ExternalWalletConfirmationFragment::class.java);

    /**
     * The tag is the constant's name; for example, SIGN_IN gives "SIGN_IN". Renaming a constant
     * therefore changes the tag that a pushed name must match.
     */
    val value: String get() = name

    /**
     * Builds a new fragment on each call. A null class falls through the ?. chain to the throw. A
     * missing or inaccessible no-argument constructor fails with the reflection exception rather
     * than IllegalStateException.
     */
    fun createScreenInstance(): MBFragment =
        fragmentClass?.getDeclaredConstructor()?.newInstance()
            ?: throw IllegalStateException("No screen fragment for $this")
}
