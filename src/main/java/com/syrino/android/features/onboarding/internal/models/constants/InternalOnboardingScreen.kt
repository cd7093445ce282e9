package com.syrino.android.features.onboarding.internal.models.constants

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.onboarding.internal.screens.InternalCancelProgressFragment
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPaymentFragment
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalScreeningQuestionsFragment
import com.syrino.android.features.web3.screens.internal.InternalSelectWalletFragment
import com.syrino.android.features.web3.screens.internal.InternalWalletConfirmationFragment
import com.syrino.android.ui.fragments.MBFragment

/**
 * The screens of internal (bundle) onboarding, each with the fragment the onboarding container
 * shows for it.
 */
enum class InternalOnboardingScreen(private val fragmentClass: Class<out MBFragment>?) {
    NONE(null),
    MEMBERSHIP_STATUS(InternalMembershipStatusFragment::class.java),
    PLAN_SELECTION(InternalPlanSelectionFragment::class.java),
    NONPAID_PLAN_BUY(InternalNonpaidPlanBuyFragment::class.java),
    PAYMENT_CONFIRMATION(InternalPaymentFragment::class.java),
    WALLET_CONFIRMATION(InternalWalletConfirmationFragment::class.java),
    SCREENING_QUESTIONS(InternalScreeningQuestionsFragment::class.java),
    ALERT_PENDING_APPROVAL(InternalAlertPendingApprovalFragment::class.java),
    CANCEL_PROGRESS(InternalCancelProgressFragment::class.java);

    fun createScreenInstance(): MBFragment = when (this) {
        // The wallet step begins with the choice of a wallet for the session's plan; once its confirmation has bought
        // the plan (or been refused), the member is fetched again and the strategy goes on (the membership status)
        WALLET_CONFIRMATION -> with(InternalOnboarding.paymentInfo) {
            InternalSelectWalletFragment.create(plan, bundle, MNConsumer { PaymentController.onBundleBuyOrCancel(MNAction { InternalOnboarding.navigator.currentStrategy.goForward() }) })
        }
        else -> fragmentClass?.getDeclaredConstructor()?.newInstance()
            ?: throw IllegalStateException("No screen fragment for $this")
    }
}
