/*
 * Leaves a space in two steps, with the step chosen by kind. Kind 0 marks the button busy and
 * calls leave on the fragment's space. It passes a kind 1 copy of this action as the success
 * callback and an error consumer for failures. Any other kind frees the button and, in the
 * fragment's lifecycle scope, sends a navigation command based on a feature flag and the current
 * user.
 */
package app.settings.plan

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.data.models.User
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.fragments.CommandErrorConsumer
import java.io.Serializable
import kotlinx.coroutines.launch
import timber.log.Timber

class LeaveSpaceAction(val button: LegacyButtonModel, val sf: SpaceManagementFragment, val kind: Int) : MNAction, Serializable {
	override fun runThrows() {
		when (kind) {
			0 -> {
				button.markBusy()
				// The follow-up shares this button and fragment, so the same button is released
				// once the leave succeeds.
				sf.space.leave(sf, LeaveSpaceAction(button, sf, 1), CommandErrorConsumer(button, 5))
			}
			else -> {
				button.markIdle()
				this@LeaveSpaceAction.sf.lifecycleScope.launch {
					// Handle Redirect
					if (Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.PRIVACY_BREAKDOWN)) {
						if (User.current().isLimitedMember) {
							val firstJoinedSolmeBexId = User.current().firstJoinedSolmeBexId
							// With no joined space id, a limited member is logged as an error and
							// sent to external onboarding instead.
							if (firstJoinedSolmeBexId != null) {
								sf.navigationBus.send(NavigateToSpace(firstJoinedSolmeBexId))
							} else {
								Timber.e("Limited member that has no space memberships. Something went wrongredirecting to External Onboarding")
								ExternalOnboarding.navigator.beginMembershipStatus()
							}
						} else {
							sf.navigationBus.send(PopToNetworkRoot())
						}
					} else {
						sf.navigationBus.send(PopToNetworkRoot())
					}
				}
			}
		}
	}
}
