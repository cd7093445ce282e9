/*
 * Chooses what the collapsing toolbar body shows from the form of personState: an empty Box for
 * Empty and Loading, a centred retry button for Error, and the full profile for Success. Only the
 * Empty form starts work on its own, once for each launchKey value. The Error button and the Empty
 * effect launch into the passed coroutineScope rather than into a composition-bound scope.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.syrino.android.app.R
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SimilaritiesState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutScope
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Body of the collapsing toolbar layout: shows a placeholder, a retry button or the profile,
 * depending on [personState].
 */
@Composable
fun CollapsingToolbarLayoutScope.ProfileToolbarContent2(
    personState: PersonState,
    launchKey: Long,
    coroutineScope: CoroutineScope,
    onEmpty: () -> Unit,
    userScope: MNUserScope,
    scrollState: ScrollState,
    supplementalDataState: SupplementalDataState,
    similaritiesState: SimilaritiesState,
    followButtonState: FollowButtonState,
    gamificationSummaryState: CurrentUserGamificationSummaryState,
    toolbarLayoutState: CollapsingToolbarLayoutState,
    isCurrentUser: Boolean,
    onAction: () -> Unit,
    onPersonClick: (Person) -> Unit,
) {
    // Each parameter serves one branch: launchKey and onEmpty are read only for Empty,
    // coroutineScope only for Empty and Error, and the remaining states and callbacks only for
    // Success.
    when (personState) {
        PersonState.Empty -> {
            Box(Modifier)
            // The effect restarts only when launchKey changes, so recompositions while the state
            // stays Empty do not call onEmpty again. Because onEmpty runs in coroutineScope and
            // not in the effect's own coroutine, it is not cancelled when this branch leaves
            // composition.
            LaunchedEffect(launchKey) {
                coroutineScope.launch { onEmpty() }
            }
        }
        is PersonState.Error -> {
            // The label comes from the retry string resource, and each click starts a new
            // coroutine in coroutineScope, so quick repeated taps can start several retries.
            SimpleButtonComponent(
                SimpleButtonModel(stringResource(R.string.retry), onClick = {
                    coroutineScope.launch { ProfileRetryEffect(personState) }
                }),
                SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
                Modifier.align(Alignment.Center),
            )
        }
        // Loading shows the same empty Box as Empty but triggers nothing, so the area stays blank
        // until personState changes.
        PersonState.Loading -> {
            Box(Modifier)
        }
        is PersonState.Success -> {
            // Success is the only branch that needs userScope, and it passes the loaded person
            // state along with the supplemental, similarities, follow, gamification and toolbar
            // states and both callbacks.
            userScope.Profile(
                scrollState,
                personState,
                supplementalDataState,
                similaritiesState,
                followButtonState,
                gamificationSummaryState,
                toolbarLayoutState,
                isCurrentUser,
                onAction,
                onPersonClick,
            )
        }
    }
}
