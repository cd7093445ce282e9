/*
 * Runs one of several membership-status steps on an InternalMembershipStatusFragmentModel, chosen
 * by the integer kind fixed at construction. Depending on kind, runThrows starts an onboarding
 * strategy, starts a bypass strategy at plan selection, refreshes status, runs the model's step
 * callback, or calls stateObserver. The class implements MNAction and Serializable, so it can be
 * handed around as a callback that holds both the model and kind.
 */
package onboarding.membership

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import java.io.Serializable

/**
 * kind 0–18 each have a branch; kinds 1–6, 18 and any other value all end in stateObserver.
 */
class MembershipStatusAction(
    val model: InternalMembershipStatusFragmentModel,
    val kind: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> model.beginStrategy(InternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
            1 -> model.stateObserver()
            2 -> model.stateObserver()
            3 -> model.stateObserver()
            4 -> model.stateObserver()
            5 -> model.stateObserver()
            6 -> model.stateObserver()
            // Unlike kind 15, this starts PLAN_MODIFICATION without naming a screen.
            7 -> model.beginStrategy(InternalOnboardingStrategy.PLAN_MODIFICATION)
            8 -> model.refreshStatus()
            // Kinds 9, 10 and 11 all bypass into LAUNCH_INTERNAL_ONBOARDING at PLAN_SELECTION.
            9 -> model.beginBypassStrategy(
                InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                InternalOnboardingScreen.PLAN_SELECTION
            )
            10 -> model.beginBypassStrategy(
                InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                InternalOnboardingScreen.PLAN_SELECTION
            )
            11 -> model.beginBypassStrategy(
                InternalOnboardingStrategy.LAUNCH_INTERNAL_ONBOARDING,
                InternalOnboardingScreen.PLAN_SELECTION
            )

            // Kinds 12–14 run the model's stepActionCallback directly.
            12 -> model.stepActionCallback.run()
            13 -> model.stepActionCallback.run()
            14 -> model.stepActionCallback.run()

            // The checks run in order and the first match wins. Only a token-gated first plan,
            // when the status is not a nonpaid bundle, leads to WALLET_CONFIRMATION. Every other
            // case, the else included, goes to PAYMENT_CONFIRMATION. For example, a status that is
            // both a nonpaid bundle and token-gated gets PAYMENT_CONFIRMATION.
            15 -> when {
                InternalOnboarding.membershipStatus.isNonpaidBundle() ->
                    model.beginStrategy(
                        InternalOnboardingStrategy.PLAN_MODIFICATION,
                        InternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                InternalOnboarding.membershipStatus.isFirstPlanTokenGated() ->
                    model.beginStrategy(
                        InternalOnboardingStrategy.PLAN_MODIFICATION,
                        InternalOnboardingScreen.WALLET_CONFIRMATION
                    )
                InternalOnboarding.membershipStatus.isFirstPlanFree() ->
                    model.beginStrategy(
                        InternalOnboardingStrategy.PLAN_MODIFICATION,
                        InternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                else ->
                    model.beginStrategy(
                        InternalOnboardingStrategy.PLAN_MODIFICATION,
                        InternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
            }

            16 -> model.beginStrategy(InternalOnboardingStrategy.PAID_TAIL)
            17 -> model.beginStrategy(InternalOnboardingStrategy.INTERNAL_GATES)
            18 -> model.stateObserver()
            else -> model.stateObserver()
        }
    }
}
