/*
 * Turns a fixed index into one step of the external onboarding membership-status flow, acting on
 * the shared fragment model and on global session state. Each caller picks the index when it
 * builds the action, so every index is a separate callback target. Some are success callbacks for
 * calls started in MembershipStatusHandlerAction, and one is reused by MembershipStatusConsumer.
 * Most branches run one of the model's stored actions or start an onboarding strategy. One branch
 * reads AppSession to choose a screen, and one starts a network join. Any index not listed,
 * negative ones included, falls through to the DELETE_ACCOUNT strategy.
 */
package onboarding.membershipstatus

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import app.callbacks2.MultiCallbackConsumer

class MembershipStatusAction(
    val model: ExternalMembershipStatusFragmentModel,
    val index: Int
) : MNAction, Serializable {

    @Throws(Exception::class)
    override fun runThrows() {
        // Dispatch is by value only; several indices do the same thing, so changing one branch
        // does not change its twins.
        when (index) {
            0 -> model.defaultAction.run()
            1 -> model.defaultAction.run()
            2 -> model.defaultAction.run()
            3 -> model.defaultAction.run()
            4 -> model.defaultAction.run()
            5 -> model.defaultAction.run()
            6 -> model.defaultAction.run()
            7 -> model.defaultAction.run()
            // With no screen given, plan modification starts wherever beginStrategy defaults to;
            // index 18 starts the same strategy at an explicit screen.
            8 -> model.beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            9 -> model.refreshStatus()
            // Indices 10 to 12 skip into PAID_SIGN_UP directly at PLAN_SELECTION.
            10 -> model.beginBypassStrategy(
                ExternalOnboardingStrategy.PAID_SIGN_UP,
                ExternalOnboardingScreen.PLAN_SELECTION
            )
            11 -> model.beginBypassStrategy(
                ExternalOnboardingStrategy.PAID_SIGN_UP,
                ExternalOnboardingScreen.PLAN_SELECTION
            )
            12 -> model.beginBypassStrategy(
                ExternalOnboardingStrategy.PAID_SIGN_UP,
                ExternalOnboardingScreen.PLAN_SELECTION
            )
            13 -> model.alternateAction.run()
            14 -> model.alternateAction.run()
            15 -> model.alternateAction.run()
            16 -> model.beginStrategy(ExternalOnboardingStrategy.EXTERNAL_GATES)
            17 -> {
                // Success callback of restoreUserMembership from MembershipStatusHandlerAction
                // index 1, which marked this button busy; it is set idle again before onboarding
                // completes through the shared navigator.
                model.restoreMembershipButton.markIdle()
                ExternalOnboarding.navigator.beginCompletion()
            }
            18 -> {
                // Checks run in order and the first match wins. A membership that is both a
                // nonpaid bundle and token-gated goes to PAYMENT_CONFIRMATION. Only the
                // token-gated case reaches WALLET_CONFIRMATION; every other outcome gets
                // PAYMENT_CONFIRMATION.
                if (AppSession.membershipStatus.isNonpaidBundle) {
                    model.beginStrategy(
                        ExternalOnboardingStrategy.PLAN_MODIFICATION,
                        ExternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                } else if (AppSession.membershipStatus.isFirstPlanTokenGated) {
                    model.beginStrategy(
                        ExternalOnboardingStrategy.PLAN_MODIFICATION,
                        ExternalOnboardingScreen.WALLET_CONFIRMATION
                    )
                } else if (AppSession.membershipStatus.isFirstPlanFree) {
                    model.beginStrategy(
                        ExternalOnboardingStrategy.PLAN_MODIFICATION,
                        ExternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                } else {
                    model.beginStrategy(
                        ExternalOnboardingStrategy.PLAN_MODIFICATION,
                        ExternalOnboardingScreen.PAYMENT_CONFIRMATION
                    )
                }
            }
            19 -> model.beginStrategy(ExternalOnboardingStrategy.PAID_TAIL)
            20 -> {
                // The dialog stays open during the join; if the join fails,
                // MembershipStatusConsumer index 4 closes it and rebuilds the screen with this
                // same action as its button, so the user can retry.
                LoadingDialog.showDark()
                // The join targets the model's contextual network, through the navigator's shared
                // subscription handler.
                NetworkPresenter.joinSolmeBex(
                    FragmentNavigator.subscriptionHandler,
                    model.contextualNetwork.id,
                    MultiCallbackConsumer(14),
                    MembershipStatusConsumer(model, 4)
                )
            }
            21 -> model.beginStrategy(ExternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL)
            22 -> model.alternateAction.run()
            else -> model.beginStrategy(ExternalOnboardingStrategy.DELETE_ACCOUNT)
        }
    }
}
