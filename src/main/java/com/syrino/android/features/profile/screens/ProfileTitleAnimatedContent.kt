/*
 * Shows the compact profile title only once the person has loaded. It slides up from below when
 * isTitleVisible turns true and slides back down when it turns false.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable

import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState

@Composable
internal fun ProfileTitleAnimatedContent(
    personState: PersonState,
    isTitleVisible: Boolean,
    collapsingToolbarState: CollapsingToolbarState,
) {
    // Any other state renders nothing, and the smart cast lets ProfileTitleContent receive
    // PersonState.Success.
    if (personState is PersonState.Success) {
        AnimatedVisibility(
            visible = isTitleVisible,
            enter = slideInVertically(initialOffsetY = { it }),
            exit = slideOutVertically(targetOffsetY = { it }),
        ) {
            ProfileTitleContent(
                personState = personState,
                collapsingToolbarState = collapsingToolbarState,
            )
        }
    }
}
