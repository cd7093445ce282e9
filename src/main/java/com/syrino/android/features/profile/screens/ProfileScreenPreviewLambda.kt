/*
 * Preview content that draws `Profile` from fixed sample data: `previewPerson` in a success state,
 * empty supplemental data, similarities and gamification, a not-following button, and editing
 * turned on.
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
 * `Profile` is called on the `MNUserScope` receiver, which is captured as `scope`. Scroll and
 * toolbar state are remembered so they persist while the preview recomposes, and every action
 * callback is empty, so taps do nothing.
 */
val ProfileScreenPreviewLambda: @Composable MNUserScope.() -> Unit = {
        val scope = this

        val scrollState = rememberScrollState()
        val toolbarState = rememberCollapsingToolbarLayoutState()

        scope.Profile(
            scrollState = scrollState,
            personState = PersonState.Success(previewPerson, {}),
            supplementalDataState = SupplementalDataState.Empty(
                action = {}
            ),
            similaritiesState = SimilaritiesState.Empty(
              action = {}
            ),
            followButtonState = FollowButtonState.NotFollowing(
              onClick = {}
            ),
            currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty(),
            collapsingToolbarState = toolbarState,
            isEditable = true
        )
}
