package com.syrino.android.features.profile.screens.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.ProfilePreviewModel
import com.syrino.android.ui.compose.components.popups.PopupLayout
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.utils.sendNavigationCommand

/**
 * The content of the profile preview popup: loads the member into the dialog's model and shows
 * the preview. Recognizing opens the gift screen ([onSendAGiftClicked]); chatting and viewing the
 * full profile (at [scrollTarget]) close the popup first.
 */
@Composable
fun ProfilePreviewDialog.ProfilePreviewDialogRoot(
    userId: Long,
    scrollTarget: ProfileScrollTarget,
    popupLayoutState: PopupLayoutState,
    onDismissRequested: () -> Unit,
    onSendAGiftClicked: (Person) -> Unit,
) {
    val model = viewModel
    LaunchedEffect(userId) { model.fetchPerson(userId) }

    PopupLayout(state = popupLayoutState, onDismiss = onDismissRequested) {
        ProfilePreviewScreen(
            model = remember(userId) { ProfilePreviewModel(userId) },
            personState = model.personState,
            supplementalDataState = model.supplementalDataState,
            onRecognize = onSendAGiftClicked,
            onChat = { person ->
                onDismissRequested()
                PairConversationDetailFragment.launchForMember(person)
            },
            onViewProfile = { id ->
                onDismissRequested()
                sendNavigationCommand(NavigateToProfile(id, scrollTarget))
            },
        )
    }
}
