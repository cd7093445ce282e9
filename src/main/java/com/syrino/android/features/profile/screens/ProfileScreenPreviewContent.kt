/*
 * Builds a profile screen preview from fixed sample data. It calls the Profile composable on the
 * given user scope. Each state object is made in its success, empty or not-following form with
 * empty lambdas, so taps in the preview have no effect. The scroll and collapsing toolbar states
 * are created here, so the preview owns them.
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

object ProfileScreenPreviewContent {

  @Composable
  operator fun invoke(scope: MNUserScope) {
    // Both states are remembered, so they survive recomposition of the preview.
    val scrollState = rememberScrollState()
    val collapsingState = rememberCollapsingToolbarLayoutState()

    // Get preview data
    val personData = previewPerson

    // Preview states with no-op callbacks
    val personState = PersonState.Success(personData, {})

    // Supplemental data, similarities and gamification all use their empty forms, so those
    // sections show their empty layout.
    val supplementalState = SupplementalDataState.Empty({})

    val similaritiesState = SimilaritiesState.Empty({})

    val followButtonState = FollowButtonState.NotFollowing({})

    val currentUserGamificationSummaryState = CurrentUserGamificationSummaryState.Empty()

    // isEditable is true, so the preview shows the profile as editable.
    scope.Profile(
      scrollState = scrollState,
      personState = personState,
      supplementalDataState = supplementalState,
      similaritiesState = similaritiesState,
      followButtonState = followButtonState,
      currentUserGamificationSummaryState = currentUserGamificationSummaryState,
      collapsingToolbarState = collapsingState,
      isEditable = true
    )
  }
}
