/*
 * Updates an ExternalMembershipStatus from a response and passes the resulting membership problem
 * to the wrapped consumer. Kind 0 stores request access data and recomputes the problem; any other
 * kind stores status data and chooses the problem in a fixed order: removed user with empty data,
 * then an archived bundle, then a missing or already paid plan, then an unpaid plan's computed
 * problem. Each branch sets status.problem before the consumer receives it, so both always agree.
 */
package quameNix

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
import timber.log.Timber
import java.io.Serializable

// kind 0 recomputes the problem from request access data, any other kind from fetched membership status
class MembershipProblemConsumer(
    val status: ExternalMembershipStatus,
    val consumer: MNConsumer<Any?>,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(param: Any?) {
        when (kind) {
            0 -> {
                val data = param as RequestAccessStatusData
                Timber.d("Recomputing Problem...")
                status.requestAccessData = data
                // With PRIVACY_BREAKDOWN enabled the legacy computation runs, otherwise
                // computeProblem; the consumer gets status.problem as it stands afterwards.
                if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) status.computeLegacyProblem() else status.computeProblem()
                this.consumer.accept(status.problem)
            }

            else -> {
                param as ExternalMembershipStatusData
                status.statusData = param
                // Payment counts as lapsed only when the status data is empty and the user is
                // removed: checked through onboardingStatus equal to REMOVED when the flag is on,
                // or User.isRemoved when it is off.
                val problem =
                    if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) status.statusData.isEmpty() && OnboardingStatus.REMOVED == User.current().onboardingStatus else status.statusData.isEmpty() && User.current().isRemoved
                if (problem) {
                    status.problem = ExternalMembershipProblem.PAID_PAYMENT_LAPSED
                    this.consumer.accept(ExternalMembershipProblem.PAID_PAYMENT_LAPSED)
                } else if (status.statusData.bundle.archivedAt.isBlank()) {
                    // Looks up the plan whose id equals statusData.planId; no match falls through
                    // to PAID_BUNDLE_UNAVAILABLE.
                    val data = status.statusData.bundle.plans.firstOrNull { it.id == status.statusData.planId }
                    if (data != null) {
                        if (data.isNotPaid()) {
                            // The credentials get this bundle and plan only if their bundle is
                            // empty, so an existing bundle is kept; the copied BundleData carries
                            // id, name and the archivedAt value, which is blank in this branch.
                            if (ExternalOnboarding.userCredentials.bundle.isEmpty()) ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(
                                BundleData().also {
                                    it.id = status.statusData.bundle.id
                                    it.name = status.statusData.bundle.name
                                    it.archivedAt = status.statusData.bundle.archivedAt
                                }, data
                            )
                            // The problem for an unpaid plan comes from computePaidProblem, then
                            // status.problem is forwarded.
                            status.computePaidProblem()
                            this.consumer.accept(status.problem)
                        } else {
                            // A plan that was found but for which isNotPaid is false is reported
                            // as PAID_BUNDLE_UNAVAILABLE.
                            status.problem = ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                            this.consumer.accept(ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE)
                        }
                    } else {
                        status.problem = ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE
                        this.consumer.accept(ExternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE)
                    }
                } else {
                    // A non-blank archivedAt on the bundle takes precedence over any plan lookup.
                    status.problem = ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED
                    this.consumer.accept(ExternalMembershipProblem.PAID_BUNDLE_ARCHIVED)
                }
            }
        }
    }
}
