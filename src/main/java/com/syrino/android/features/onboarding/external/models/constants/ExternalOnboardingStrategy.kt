package com.syrino.android.features.onboarding.external.models.constants

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import com.syrino.android.features.onboarding.external.strategy.ExternalNoOpStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalAbortStrategy
import com.syrino.android.features.onboarding.external.strategy.exit.ExternalPointOfNoReturnStrategy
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
    NONE(ExternalNoOpStrategy::class.java),
    ABORT(ExternalAbortStrategy::class.java),
    POINT_OF_NO_RETURN(ExternalPointOfNoReturnStrategy::class.java),
    LAUNCH_SINGLE_TENANT(null, prime = true),
    LAUNCH_MULTI_TENANT(null, prime = true),
    SIGN_IN(null, prime = true, signIn = true),
    NETWORK_SIGN_IN(null, prime = true, signIn = true),
    NETWORK_SIGN_UP(null, prime = true, signUp = true),
    PAID_SIGN_UP(null, prime = true, signUp = true),
    PRIVATE_SIGN_UP(null, prime = true, signUp = true),
    ACCESSGATED_JOINABLE_SIGN_UP(null, prime = true, signUp = true),
    ACCESSGATED_NONJOINABLE_SIGN_UP(null, prime = true, signUp = true),
    NONACCESSGATED_JOINABLE_SIGN_UP(null, prime = true, signUp = true),
    NONACCESSGATED_NONJOINABLE_SIGN_UP(null, prime = true, signUp = true),
    CREATE_NETWORK(ExternalNetworkCreationPrimeStrategy::class.java, prime = true),
    COMPLETION(null, prime = true),
    SSO_COMPLETION(null, prime = true),
    MEMBERSHIP_STATUS(null, prime = true),
    REQUEST_NETWORKS(null),
    FORGOT_PASSWORD(null),
    FACEBOOK_AUTH(null),
    GOOGLE_AUTH(null),
    LINKEDIN_AUTH(null),
    EXTERNAL_GATES(null),
    QUESTIONS_GATE(null),
    PAID_QUESTIONS_AND_APPROVAL(null),
    PRIVATE_QUESTIONS_AND_APPROVAL(null),
    PAID_TAIL(null),
    PLAN_MODIFICATION(null),
    ACCOUNT_MANAGEMENT(null),
    DELETE_ACCOUNT(null);

    @get:JvmName("isSignInStrategy")
    val isSignInStrategy: Boolean get() = signIn

    @get:JvmName("isSignUpStrategy")
    val isSignUpStrategy: Boolean get() = signUp

    @JvmName("isSignUpStrategyCall")
    fun isSignUpStrategy(): Boolean = signUp

    fun isPrimeStrategy(): Boolean = prime

    fun createStrategyInstance(): BaseExternalStrategy =
        strategyClass?.getDeclaredConstructor()?.newInstance()
            ?: throw IllegalStateException("No strategy class for $this")

    /** Begins this strategy through the onboarding navigator. */
    fun initiateCallback() {
        ExternalOnboarding.navigator.beginStrategy(this)
    }

    companion object {
        @JvmStatic
        fun getEnumeratedType(strategy: BaseExternalStrategy): ExternalOnboardingStrategy =
            entries.firstOrNull { it.strategyClass == strategy.javaClass } ?: NONE
    }
}
