/*
 * Maps each onboarding strategy to the class that implements it, along with flags that mark it as
 * prime, sign-in or sign-up. createStrategyInstance builds a new object of the entry's class by
 * reflection. getEnumeratedType goes the other way, finding the entry whose class is exactly a
 * running strategy's class. initiateCallback hands the entry itself to the shared onboarding
 * navigator. The sign-up flag can be read as a property or as a function; the JVM names below keep
 * those two readable from Java without clashing.
 */
package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalNoOpStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalAbortStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalPointOfNoReturnStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalAccessGatedJoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalAccessGatedNonjoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalAccountManagementStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalCompletionPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalDeleteAccountStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalFacebookAuthStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalForgotPasswordStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalGatesStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalGoogleAuthStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalLaunchMultiTenantPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalLaunchSingleTenantPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalLinkedInAuthStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkSignInPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNonAccessGatedJoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNonAccessGatedNonjoinableSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPaidQuestionsAndApprovalStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPaidSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPaidTailStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPlanModificationStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalPrivateQuestionsAndApprovalStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalPrivateSignUpPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalQuestionsGateStrategy
import com.syrino.android.features.onboarding.external.strategy.bypass.ExternalRequestNetworksStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSSOCompletionPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalSignInPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalMembershipStatusPrimeStrategy
import com.syrino.android.features.onboarding.external.strategy.prime.ExternalNetworkCreationPrimeStrategy

/**
 * The onboarding strategies. A prime strategy is a main flow (launch, sign in, sign up, network
 * creation, completion); the others are bypasses begun on top of one.
 */
enum class ExternalOnboardingStrategy(
    private val strategyClass: Class<out BaseExternalStrategy>?,
    private val prime: Boolean = false,
    private val signIn: Boolean = false,
    private val signUp: Boolean = false,
) {
    /**
     * NONE is also what getEnumeratedType returns when no entry's class matches. Entries that pass
     * only a class, like the three here, have all three flags false.
     */
    NONE(ExternalNoOpStrategy::class.java),
    ABORT(ExternalAbortStrategy::class.java),
    POINT_OF_NO_RETURN(ExternalPointOfNoReturnStrategy::class.java),
    LAUNCH_SINGLE_TENANT(ExternalLaunchSingleTenantPrimeStrategy::class.java, prime = true),
    LAUNCH_MULTI_TENANT(ExternalLaunchMultiTenantPrimeStrategy::class.java, prime = true),
    /**
     * SIGN_IN and NETWORK_SIGN_IN are the only entries with signIn set, and both are also prime.
     */
    SIGN_IN(ExternalSignInPrimeStrategy::class.java, prime = true, signIn = true),
    NETWORK_SIGN_IN(ExternalNetworkSignInPrimeStrategy::class.java, prime = true, signIn = true),
    /**
     * The seven entries from here through NONACCESSGATED_NONJOINABLE_SIGN_UP are the only ones
     * with signUp set, and each is also prime.
     */
    NETWORK_SIGN_UP(ExternalNetworkSignUpPrimeStrategy::class.java, prime = true, signUp = true),
    PAID_SIGN_UP(ExternalPaidSignUpPrimeStrategy::class.java, prime = true, signUp = true),
    PRIVATE_SIGN_UP(ExternalPrivateSignUpPrimeStrategy::class.java, prime = true, signUp = true),
    ACCESSGATED_JOINABLE_SIGN_UP(ExternalAccessGatedJoinableSignUpPrimeStrategy::class.java, prime = true, signUp = true),
    ACCESSGATED_NONJOINABLE_SIGN_UP(ExternalAccessGatedNonjoinableSignUpPrimeStrategy::class.java, prime = true, signUp = true),
    NONACCESSGATED_JOINABLE_SIGN_UP(ExternalNonAccessGatedJoinableSignUpPrimeStrategy::class.java, prime = true, signUp = true),
    NONACCESSGATED_NONJOINABLE_SIGN_UP(ExternalNonAccessGatedNonjoinableSignUpPrimeStrategy::class.java, prime = true, signUp = true),
    /**
     * The prime entries without a sign flag are these four plus the two launch entries.
     * isSignInStrategy and isSignUpStrategy are false for them.
     */
    CREATE_NETWORK(ExternalNetworkCreationPrimeStrategy::class.java, prime = true),
    COMPLETION(ExternalCompletionPrimeStrategy::class.java, prime = true),
    SSO_COMPLETION(ExternalSSOCompletionPrimeStrategy::class.java, prime = true),
    MEMBERSHIP_STATUS(ExternalMembershipStatusPrimeStrategy::class.java, prime = true),
    /**
     * From here to the end, every entry passes only its class, so isPrimeStrategy,
     * isSignInStrategy and isSignUpStrategy are all false.
     */
    REQUEST_NETWORKS(ExternalRequestNetworksStrategy::class.java),
    FORGOT_PASSWORD(ExternalForgotPasswordStrategy::class.java),
    FACEBOOK_AUTH(ExternalFacebookAuthStrategy::class.java),
    GOOGLE_AUTH(ExternalGoogleAuthStrategy::class.java),
    LINKEDIN_AUTH(ExternalLinkedInAuthStrategy::class.java),
    EXTERNAL_GATES(ExternalGatesStrategy::class.java),
    QUESTIONS_GATE(ExternalQuestionsGateStrategy::class.java),
    PAID_QUESTIONS_AND_APPROVAL(ExternalPaidQuestionsAndApprovalStrategy::class.java),
    PRIVATE_QUESTIONS_AND_APPROVAL(ExternalPrivateQuestionsAndApprovalStrategy::class.java),
    PAID_TAIL(ExternalPaidTailStrategy::class.java),
    PLAN_MODIFICATION(ExternalPlanModificationStrategy::class.java),
    ACCOUNT_MANAGEMENT(ExternalAccountManagementStrategy::class.java),
    DELETE_ACCOUNT(ExternalDeleteAccountStrategy::class.java);

    /**
     * The getter is pinned to the JVM name isSignInStrategy, so Java callers call
     * isSignInStrategy().
     */
    @get:JvmName("isSignInStrategy")
    val isSignInStrategy: Boolean get() = signIn

    /**
     * The property getter keeps the JVM name isSignUpStrategy. Because of that, the function below
     * needs a different JVM name.
     */
    @get:JvmName("isSignUpStrategy")
    val isSignUpStrategy: Boolean get() = signUp

    /**
     * Without this JvmName, the function and the property getter would both compile to
     * isSignUpStrategy() and clash. Kotlin callers can use either form; both return signUp.
     */
    @JvmName("isSignUpStrategyCall")
    fun isSignUpStrategy(): Boolean = signUp

    fun isPrimeStrategy(): Boolean = prime

    /**
     * Each call makes a new object through the class's no-argument constructor.
     * getDeclaredConstructor throws NoSuchMethodException if the class has none, and errors from
     * newInstance propagate. The IllegalStateException is reached only when strategyClass is null,
     * which no entry here passes. Example: PAID_SIGN_UP yields a fresh
     * ExternalPaidSignUpPrimeStrategy.
     */
    fun createStrategyInstance(): BaseExternalStrategy =
        strategyClass?.getDeclaredConstructor()?.newInstance()
            ?: throw IllegalStateException("No strategy class for $this")

    /** Begins this strategy through the onboarding navigator. */
    fun initiateCallback() {
        ExternalOnboarding.navigator.beginStrategy(this)
    }

    /**
     * getEnumeratedType compares the exact runtime class, so an instance of a subclass of a listed
     * class maps to NONE. If two entries shared a class, the first in declaration order would win.
     * Example: the object from COMPLETION.createStrategyInstance() maps back to COMPLETION.
     */
    companion object {
        /**
         * JvmStatic lets Java call getEnumeratedType on the enum type itself, not through
         * Companion.
         */
        @JvmStatic
        fun getEnumeratedType(strategy: BaseExternalStrategy): ExternalOnboardingStrategy =
            entries.firstOrNull { it.strategyClass == strategy.javaClass } ?: NONE
    }
}
