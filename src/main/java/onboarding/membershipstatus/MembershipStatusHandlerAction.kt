/*
 * Starts asynchronous membership operations through a SubscriptionHandler and routes each result
 * to MembershipStatusAction or MembershipStatusConsumer by matching index. Index 0 signs out and
 * index 1 restores membership. Any other index refreshes membership status, but only when the
 * current network requires it. Busy states set here are cleared by the matching callbacks, not by
 * this class.
 */
package onboarding.membershipstatus

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import app.callbacks2.MultiCallbackConsumer
import timber.log.Timber

class MembershipStatusHandlerAction(
    val model: ExternalMembershipStatusFragmentModel,
    val handler: SubscriptionHandler,
    val index: Int
) : MNAction, Serializable {

    /**
     * Takes the handler first and fixes the index at 2, which reaches the refresh branch.
     */
    constructor(
        handler: SubscriptionHandler,
        model: ExternalMembershipStatusFragmentModel
    ) : this(model, handler, 2)

    @Throws(Exception::class)
    override fun runThrows() {
        when (index) {
            0 -> {
                // Consumer index 3 sets the button idle again when sign-out reports back.
                model.signOutButton.markBusy()
                App.signOut(handler, MembershipStatusConsumer(model, 3))
            }
            1 -> {
                // On success, action 17 sets the button idle and completes onboarding. On error,
                // consumer 2 sets it idle and shows the error.
                model.restoreMembershipButton.markBusy()
                AppSession.restoreUserMembership(
                    handler,
                    MembershipStatusAction(model, 17),
                    MembershipStatusConsumer(model, 2)
                )
            }
            else -> {
                // The feature flag picks which property gates the refresh: isAccessGated when
                // PRIVACY_BREAKDOWN is on, isPaid otherwise. For example, with the flag on, a paid
                // network that is not access-gated is not refreshed.
                if (if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN))
                        Network.current().isAccessGated
                    else
                        Network.current().isPaid
                ) {
                    // When the refresh succeeds, action 16 starts the EXTERNAL_GATES strategy.
                    AppSession.membershipStatus.refreshMembershipStatus(
                        handler,
                        MembershipStatusAction(model, 16),
                        MultiCallbackConsumer(13)
                    )
                } else {
                    // In this case no call is made and nothing on screen changes; only an error is
                    // logged.
                    Timber.e(
                        "Attempting to launch " +
                                ExternalOnboardingStrategy.EXTERNAL_GATES +
                                " Routing on a non-paid network."
                    )
                }
            }
        }
    }
}
