/*
 * Lists the onboarding strategies, each tied to the class that implements it and to a flag marking
 * the main flows. createStrategyInstance builds a fresh instance by reflection through the
 * no-argument constructor. getEnumeratedType maps an instance back to its entry by exact class.
 * Each class appears in one entry only, so for every entry here the two calls undo each other.
 */
package com.syrino.android.features.onboarding.internal.models.constants

import com.syrino.android.features.onboarding.internal.strategy.InternalCancelProgressStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalCompletionStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalGatesStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalLaunchStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalMembershipStatusStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalPaidTailStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalPlanModificationStrategy
import com.syrino.android.features.onboarding.internal.strategy.InternalPrivateQuestionsAndApprovalStrategy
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
    /**
     * NONE has a real class, so it can be instantiated like the others; it is also what a no-op
     * instance maps back to.
     */
    NONE(InternalNoOpStrategy::class.java),
    ABORT(InternalAbortStrategy::class.java),
    LAUNCH_INTERNAL_ONBOARDING(InternalLaunchStrategy::class.java, prime = true),
    MEMBERSHIP_STATUS(InternalMembershipStatusStrategy::class.java, prime = true),
    COMPLETION(InternalCompletionStrategy::class.java, prime = true),
    CANCEL_PROGRESS(InternalCancelProgressStrategy::class.java),
    INTERNAL_GATES(InternalGatesStrategy::class.java),
    PRIVATE_QUESTIONS_AND_APPROVAL(InternalPrivateQuestionsAndApprovalStrategy::class.java),
    PAID_TAIL(InternalPaidTailStrategy::class.java),
    PLAN_MODIFICATION(InternalPlanModificationStrategy::class.java);

    /**
     * True only for the launch, membership status and completion entries; every other entry takes
     * the default false.
     */
    fun isPrimeStrategy(): Boolean = prime

    /**
     * Each call returns a new instance. The exception is reached only for an entry with no class,
     * and every entry here has one; reflection failures, such as a missing no-argument
     * constructor, propagate to the caller.
     */
    fun createStrategyInstance(): BaseInternalStrategy =
        strategyClass?.getDeclaredConstructor()?.newInstance()
            ?: throw IllegalStateException("No strategy class for $this")

    companion object {
        // Callable from Java as a static method. The match is by exact class, so a subclass of a
        // listed strategy maps to NONE, as does any class not listed.
        @JvmStatic
        fun getEnumeratedType(strategy: BaseInternalStrategy): InternalOnboardingStrategy =
            entries.firstOrNull { it.strategyClass == strategy.javaClass } ?: NONE
    }
}
