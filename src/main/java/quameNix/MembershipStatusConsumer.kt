/*
 * Continues onboarding from a membership status response, with kind choosing the handling. With
 * kind 0, a non-empty response whose plan matches the stored credentials either stores the data
 * and runs the action, or first fetches profile question answers; otherwise a new membership
 * status is created from the credentials. Any other kind stores the data and refreshes the current
 * user. Success paths end in the action, directly or through DispatchAction and DispatchConsumer;
 * failures go to the consumer through SessionResultConsumer with codes 4, 8 and 5.
 */
package quameNix

import app.actions.DispatchAction
import app.actions2.DispatchConsumer
import app.bugreport.jira.SessionResultConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

// kind 0 handles a fetched membership status, any other kind a newly created one
class MembershipStatusConsumer(
    val status: ExternalMembershipStatus,
    val handler: SubscriptionHandler,
    val action: MNAction,
    val consumer: MNConsumer<Any?>,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(param: Any?) {
        // The cast runs before the kind check, so every kind requires
        // ExternalMembershipStatusData.
        val data = param as ExternalMembershipStatusData
        when (kind) {
            0 -> {
                if (data.isEmpty().not() && data.planId == ExternalOnboarding.userCredentials.plan.id) {
                    // This checks the previously stored statusData, not the new response; the
                    // stored data is replaced here only when the questions are unanswered.
                    if (status.statusData.profileQuestionsAnswered.not()) {
                        ExternalOnboarding.requestAccess.setQuestions(data.bundle.profileQuestions)
                        status.statusData = data
                        this.action.run()
                    } else {
                        // The answers are fetched for the stored bundle id, and DispatchConsumer
                        // code 9 receives the new data, the status and the action.
                        NetworkPresenter.fetchProfileQuestionAnswers(
                            this.handler,
                            status.statusData.bundle.id,
                            DispatchConsumer(data, status, 9, this.action),
                            SessionResultConsumer(4, this.consumer)
                        )
                    }
                } else {
                    // An empty response or a plan mismatch creates a status from the credentials'
                    // bundle id, plan id and invite token; success runs the action through
                    // DispatchAction code 29.
                    status.createMembershipStatus(
                        this.handler,
                        ExternalOnboarding.userCredentials.bundle.id,
                        ExternalOnboarding.userCredentials.plan.id,
                        ExternalOnboarding.userCredentials.bundleInviteToken,
                        DispatchAction(29, this.action),
                        SessionResultConsumer(8, this.consumer)
                    )
                }
            }

            else -> {
                status.statusData = data
                ExternalOnboarding.requestAccess.setQuestions(status.statusData.bundle.profileQuestions)
                // The data and questions are stored before the refresh, so they stay set whether
                // the refresh succeeds or fails.
                User.current().refresh(
                    this.handler,
                    onSuccess = DispatchAction(28, this.action),
                    onError = SessionResultConsumer(5, this.consumer)
                )
            }
        }
    }
}
