/*
 * Renders ProfileScreen with the person state in error, built from a bare Throwable and a retry
 * that does nothing, while the other sections stay empty, the follow button shows not following
 * and editing is off.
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

/**
 * The suppression covers the literal header height of 1L passed below.
 */
@Suppress("MagicNumber")
@Composable
fun MNUserScope.PreviewProfileScreenError() {
    // Both onRetry and onFetchPerson are no-op lambdas, so the error state never changes in this
    // preview.
    ProfileScreen(
        headerHeight = 1L,
        collapsingToolbarState = rememberCollapsingToolbarLayoutState(),
        personState = PersonState.Error(error = Throwable(), onRetry = {}),
        supplementalDataState = SupplementalDataState.Empty(action = {}),
        similaritiesState = SimilaritiesState.Empty(action = {}),
        followButtonState = FollowButtonState.NotFollowing(onClick = {}),
        currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
        isEditable = false,
        scrollState = rememberScrollState(),
        onFetchPerson = {}
    )
}
