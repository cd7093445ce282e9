/*
 * Builds the scrolling profile column. It first triggers a profile preview action for the person,
 * then shows the game center screen, a spacer and the settings list. The fragment's view model
 * supplies the screen, person and supplemental data state and the help center count. The current
 * user and network supply the streak flag, the role check and the group management title.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNNetworkScope
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.screens.GameCenterScreen
import com.syrino.android.features.profile.models.SettingsListModel
import profile.preview.ui.ProfilePreviewAction
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer300

@Composable
fun ProfileColumnContent(fragment: YourProfileFragment, scope: MNNetworkScope, personId: Long, contentPadding: PaddingValues) {
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Keyed on personId, so the action runs once when the column enters composition and again
        // only if personId changes, not on every recomposition.
        LaunchedEffect(personId) { ProfilePreviewAction(personId, fragment, 3).invoke() }
        // Remembered without keys, so the streak flag is read once on first composition and later
        // changes to the current user are not picked up here.
        val streakInterstitialWasShown = remember { mutableStateOf(User.current().shouldShowCurrentDayStreakAnimation) }

        with(scope) {
            GameCenterScreen(
                model = fragment.viewModel.screenModel,
                contentPadding = contentPadding,
                personState = fragment.viewModel.personState,
                supplementalDataState = fragment.viewModel.supplementalDataState,
                showStreakCalendar = streakInterstitialWasShown.value,
            )
        }
        VerticalSpacer300()

        SettingsListScreen(
            model = SettingsListModel(
                fragment = fragment,
                unreadHelpCenterMessageCount = fragment.viewModel.helpCenterIndicatorCount,
                isMyProfile = User.current().isHostOrModerator(),
                groupManagementTitle = Network.current().groupManagementTitle
            )
        )
    }
}
