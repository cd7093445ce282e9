/*
 * Renders ProfileScreen in its loading state, with the person still loading, the supplemental
 * data, similarities and gamification summary sections empty, the follow button not following and
 * editing off, all inside an MNUserScope receiver.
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
fun MNUserScope.PreviewProfileScreenLoading() {
    // Every callback here is a no-op lambda, so taps, section actions and fetch requests in this
    // preview do nothing.
    ProfileScreen(
        headerHeight = 1L,
        collapsingToolbarState = rememberCollapsingToolbarLayoutState(),
        personState = PersonState.Loading,
        supplementalDataState = SupplementalDataState.Empty(action = {}),
        similaritiesState = SimilaritiesState.Empty(action = {}),
        followButtonState = FollowButtonState.NotFollowing(onClick = {}),
        currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
        isEditable = false,
        scrollState = rememberScrollState(),
        onFetchPerson = {}
    )
}
