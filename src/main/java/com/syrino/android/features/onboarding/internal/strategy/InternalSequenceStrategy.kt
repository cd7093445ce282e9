package com.syrino.android.features.onboarding.internal.strategy

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy

/**
 * An internal strategy that walks a fixed sequence of screens: it begins at the first screen (or
 * at the requested one when it is in the sequence), and each goForward shows the next screen that
 * is not skipped. Past the last screen, [onSequenceFinished] decides what follows; by default a
 * strategy begun as a bypass returns to where it was begun, any other goes back to the membership
 * status, which shows what is left to do (the server's status decides).
 */
abstract class InternalSequenceStrategy : BaseInternalStrategy() {

    protected abstract val screens: List<InternalOnboardingScreen>

    /** Screens of the sequence left out for the current session. */
    protected open fun shouldSkip(screen: InternalOnboardingScreen): Boolean = false

    private fun nextScreenAfter(screen: InternalOnboardingScreen): InternalOnboardingScreen? =
        screens.drop(screens.indexOf(screen) + 1).firstOrNull { !shouldSkip(it) }

    override fun canGoForward(): Boolean = nextScreenAfter(currentScreenType) != null

    override fun begin(from: InternalOnboardingScreen) {
        val first = if (from in screens) from else screens.firstOrNull { !shouldSkip(it) }
        if (first != null) navigateForwardTo(first) else onSequenceFinished()
    }

    override fun goForward() {
        nextScreenAfter(currentScreenType)?.let { navigateForwardTo(it) } ?: onSequenceFinished()
    }

    protected open fun onSequenceFinished() {
        if (bypassReturnTargetStrategy != InternalOnboardingStrategy.NONE) {
            finishBypass()
        } else {
            InternalOnboarding.navigator.beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS, popCurrent = true)
        }
    }
}

/** The plan of the session: a token-gated plan goes through the wallet, any other through payment. */
internal fun skipsForPlan(screen: InternalOnboardingScreen): Boolean {
    val plan = InternalOnboarding.paymentInfo.plan
    return when (screen) {
        InternalOnboardingScreen.WALLET_CONFIRMATION -> !plan.isTokenGated()
        InternalOnboardingScreen.PAYMENT_CONFIRMATION -> plan.isTokenGated()
        else -> false
    }
}
