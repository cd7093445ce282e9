/*
 * Renders ProfileScreen inside an MNUserScope for tooling, using fixed sample state. It shows a
 * loaded person, supplemental data still loading, empty similarities and an empty gamification
 * summary, a not-following button, and editing off.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.collapsingtoolbar.rememberCollapsingToolbarLayoutState

@Preview
@Composable
private fun ProfileScreenPreview(scope: MNUserScope) {
    // All callbacks are no-ops, so taps in the preview change nothing. The scroll and toolbar
    // states are freshly remembered for each composition of the preview.
    scope.ProfileScreen(
        headerHeight = 1L,
        collapsingToolbarState = rememberCollapsingToolbarLayoutState(),
        personState = PersonState.Success(
            person = previewPerson,
            onEditClick = {}
        ),
        supplementalDataState = SupplementalDataState.Loading,
        similaritiesState = SimilaritiesState.Empty(action = {}),
        followButtonState = FollowButtonState.NotFollowing(onClick = {}),
        currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
        isEditable = false,
        scrollState = rememberScrollState(),
        onFetchPerson = {},
    )
}
