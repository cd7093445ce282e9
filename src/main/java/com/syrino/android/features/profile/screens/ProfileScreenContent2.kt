/*
 * Connects ProfileFragment to the ProfileScreen composable. It reads the user id and scroll target
 * from the fragment's arguments and collects the view model's state holders. It filters the
 * gamification milestones through a feature flag and wraps fragment methods as callbacks. State
 * flows in from fragment.viewModel, and user actions flow back to methods on the fragment.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.profile.constants.ProfileScrollTarget

internal class ProfileScreenContent2(private val fragment: ProfileFragment) {
    @Composable
    operator fun MNUserScope.invoke() {
        // remember without keys reads the arguments on the first composition only. -1L is passed
        // as the default for a missing user_id.
        val userId = remember { fragment.getArgumentSafe<Long>("user_id", -1L) }
        val scrollTarget = remember { fragment.getArgumentSafe("scroll_target", ProfileScrollTarget.DEFAULT) }

        val collapsingToolbarState = fragment.viewModel.collapsingToolbarState
        val personState = fragment.viewModel.personState
        val supplementalDataState = fragment.viewModel.supplementalDataState
        val similaritiesState = fragment.viewModel.similaritiesState
        val followButtonState = fragment.viewModel.followButtonState
        val currentUserGamificationSummaryState = fragment.viewModel.currentUserGamificationSummaryState
        val isPrivateChatEnabled = fragment.viewModel.isPrivateChatEnabled
        val scrollState = fragment.viewModel.scrollState

        // Milestones are only passed on while the streak milestones flag is enabled
        val gamificationMilestones = Network.current().gamificationMilestones.takeIf {
            // When the flag is off, takeIf yields null and orEmpty turns it into an empty value,
            // so ProfileScreen is never given null.
            Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.GAMIFICATION_STREAK_MILESTONES)
        }.orEmpty()

        ProfileScreen(
            userId,
            collapsingToolbarState,
            personState,
            supplementalDataState,
            similaritiesState,
            followButtonState,
            currentUserGamificationSummaryState,
            isPrivateChatEnabled,
            scrollState,
            gamificationMilestones,
            remember(fragment) { { fragment.entityTypeButtonClicked() } },
            remember(fragment) { { fragment.supplementalButtonClicked(it) } },
            remember(fragment) {
                { fragment.onNavigateToConversation(userId = userId, scrollTarget = scrollTarget) }
            },
        )
    }
}
