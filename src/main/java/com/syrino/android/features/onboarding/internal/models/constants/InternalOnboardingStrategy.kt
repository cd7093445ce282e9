package com.syrino.android.features.onboarding.internal.models.constants

import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalAbortStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalNoOpStrategy

/**
 * The internal onboarding strategies. A prime strategy is a main flow (launch, membership status,
 * completion); the others are begun on top of one.
 */
enum class InternalOnboardingStrategy(
    private val strategyClass: Class<out BaseInternalStrategy>?,
    private val prime: Boolean = false,
) {
    NONE(InternalNoOpStrategy::class.java),
    ABORT(InternalAbortStrategy::class.java),
    LAUNCH_INTERNAL_ONBOARDING(null, prime = true),
    MEMBERSHIP_STATUS(null, prime = true),
    COMPLETION(null, prime = true),
    CANCEL_PROGRESS(null),
    INTERNAL_GATES(null),
    PRIVATE_QUESTIONS_AND_APPROVAL(null),
    PAID_TAIL(null),
    PLAN_MODIFICATION(null);

    fun isPrimeStrategy(): Boolean = prime

    fun createStrategyInstance(): BaseInternalStrategy =
        strategyClass?.getDeclaredConstructor()?.newInstance()
            ?: throw IllegalStateException("No strategy class for $this")

    companion object {
        @JvmStatic
        fun getEnumeratedType(strategy: BaseInternalStrategy): InternalOnboardingStrategy =
            entries.firstOrNull { it.strategyClass == strategy.javaClass } ?: NONE
    }
}
