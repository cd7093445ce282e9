/*
 * Renders ProfileScreen with a fixed set of states: a successful person built from previewPerson,
 * a supplemental-data error, empty similarities and gamification summary, and a not-following
 * follow button. Editing is turned off and every callback does nothing.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.collapsingtoolbar.rememberCollapsingToolbarLayoutState

object ProfileScreenContent {
    @Composable
    operator fun invoke(scope: MNUserScope) {
        // Remembered here and passed in with a remembered scroll state, so the toolbar and scroll
        // positions survive recomposition.
        val state = rememberCollapsingToolbarLayoutState()

        // Called with the given MNUserScope as its receiver, so ProfileScreen runs inside that
        // user scope.
        scope.ProfileScreen(
            headerHeight = 1L,
            collapsingToolbarState = state,
            personState = PersonState.Success(
                person = previewPerson,
                onEditClick = { },
            ),
            supplementalDataState = SupplementalDataState.Error(
                error = Throwable(),
                onRetry = { }
            ),
            similaritiesState = SimilaritiesState.Empty(action = {}),
            followButtonState = FollowButtonState.NotFollowing({}),
            currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
            isEditable = false,
            scrollState = rememberScrollState(),
            onFetchPerson = { },
        )
    }
}
