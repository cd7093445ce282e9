package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/**
 * The start of onboarding for a bundle: the plan is chosen, then the gates of that plan follow
 * (begun as a bypass from the membership status, it returns there instead).
 */
class InternalLaunchStrategy : InternalSequenceStrategy() {
    override val screens = listOf(InternalOnboardingScreen.PLAN_SELECTION)

    override fun onSequenceFinished() {
        if (bypassReturnTargetStrategy != InternalOnboardingStrategy.NONE) {
            finishBypass()
        } else {
            InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
        }
    }
}

/** The member's membership status for the bundle, from which each remaining step is begun. */
class InternalMembershipStatusStrategy : InternalSequenceStrategy() {
    override val screens = listOf(InternalOnboardingScreen.MEMBERSHIP_STATUS)

    /** Going on from the status means nothing is left: onboarding completes. */
    override fun onSequenceFinished() {
        InternalOnboarding.navigator.beginCompletion()
    }
}

/** Nothing is left to do: the session ends as completed and the container closes. */
class InternalCompletionStrategy : InternalSequenceStrategy() {
    override val screens = emptyList<InternalOnboardingScreen>()

    override fun onSequenceFinished() {
        InternalOnboarding.finish(InternalOnboardingResultStatus.COMPLETED)
    }
}

/**
 * Leaving a bundle onboarding under way: the screen asks whether to cancel the progress; going on
 * shows the membership status.
 */
class InternalCancelProgressStrategy : InternalSequenceStrategy() {
    override val screens = listOf(InternalOnboardingScreen.CANCEL_PROGRESS)
}

/**
 * The gates of the chosen plan: a free plan is taken on the nonpaid-plan screen, a token-gated one
 * through the wallet, any other through payment (which the server confirms).
 */
class InternalGatesStrategy : InternalSequenceStrategy() {
    override val screens = listOf(
        InternalOnboardingScreen.NONPAID_PLAN_BUY,
        InternalOnboardingScreen.WALLET_CONFIRMATION,
        InternalOnboardingScreen.PAYMENT_CONFIRMATION,
    )

    override fun shouldSkip(screen: InternalOnboardingScreen): Boolean {
        val isFree = InternalOnboarding.paymentInfo.plan.isFree()
        return when (screen) {
            InternalOnboardingScreen.NONPAID_PLAN_BUY -> !isFree
            else -> isFree || skipsForPlan(screen)
        }
    }
}

/** The screening questions of a private bundle, then the pending-approval alert. */
class InternalPrivateQuestionsAndApprovalStrategy : InternalSequenceStrategy() {
    override val screens = listOf(
        InternalOnboardingScreen.SCREENING_QUESTIONS,
        InternalOnboardingScreen.ALERT_PENDING_APPROVAL,
    )
}

/** Paying for a plan that is still unpaid (begun from the membership status). */
class InternalPaidTailStrategy : InternalSequenceStrategy() {
    override val screens = listOf(
        InternalOnboardingScreen.WALLET_CONFIRMATION,
        InternalOnboardingScreen.PAYMENT_CONFIRMATION,
    )

    override fun shouldSkip(screen: InternalOnboardingScreen): Boolean = skipsForPlan(screen)
}

/** Changing the plan: choosing it, then the wallet or payment it needs. */
class InternalPlanModificationStrategy : InternalSequenceStrategy() {
    override val screens = listOf(
        InternalOnboardingScreen.PLAN_SELECTION,
        InternalOnboardingScreen.WALLET_CONFIRMATION,
        InternalOnboardingScreen.PAYMENT_CONFIRMATION,
    )

    override fun shouldSkip(screen: InternalOnboardingScreen): Boolean = skipsForPlan(screen)
}
