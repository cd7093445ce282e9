/*
 * Shows one person's profile preview as a Compose popup and can open the send-gift screen from it.
 * Content wraps ProfilePreviewDialogRoot in the app theme and routes its dismiss and gift
 * callbacks back to this popup. navigateToSendGift first has the current user's gamification
 * summary fetched, and only then shows SendGiftFragment for the chosen person.
 */
package com.syrino.android.features.profile.screens.preview

import androidx.compose.runtime.Composable
import com.syrino.android.features.peopleexplorer.services.MembersServiceImpl
import androidx.fragment.app.viewModels
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.utils.Toaster
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.screens.SendGiftFragment
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.dialogs.compose.BaseComposePopup

class ProfilePreviewDialog(
    val personId: Long,
    val scrollTarget: ProfileScrollTarget = ProfileScrollTarget.DEFAULT,
    popupLayoutState: PopupLayoutState? = null,
    val onDismiss: () -> Unit = {},
    val gamificationSource: GamificationSource? = null,
) : BaseComposePopup<ProfilePreviewDialogModel>() {

    // Falls back to a new PopupLayoutState(true) when the caller passes null, so the rest of the
    // class never handles a null layout state.
    val popupLayoutState = popupLayoutState ?: PopupLayoutState(true)

    // Created lazily on first access and scoped to this popup's fragment; the factory gets a new
    // MembersServiceImpl.
    override val viewModel: ProfilePreviewDialogModel by viewModels { ProfilePreviewDialogModel.Factory(MembersServiceImpl()) }

    @Composable
    override fun Content() {
        MNTheme {
            // A dismiss request runs the caller's onDismiss before the popup closes itself. A gift
            // tap hands the person the root reports to navigateToSendGift.
            ProfilePreviewDialogRoot(
                userId = personId,
                scrollTarget = scrollTarget,
                popupLayoutState = popupLayoutState,
                onDismissRequested = {
                    onDismiss()
                    dismiss()
                },
                onSendAGiftClicked = {
                    navigateToSendGift(it)
                }
            )
        }
    }

    // The gamificationSource given at construction is passed through unchanged, and it is null
    // when none was given.
    fun navigateToSendGift(person: Person) {
        val sender = User.current().toPerson()
        // The gamification summary is needed before the gift screen can be shown
        sender.fetchSupplementalData(
            FragmentNavigator.subscriptionHandler,
            {
                // This only runs after the summary fetch succeeds; on failure the error handler
                // tells the user instead.
                FragmentNavigator.showFragment(
                    SendGiftFragment.create(person, sender, gamificationSource)
                )
            },
            { Toaster.showError(it) },
            Person.SupplementalData.GAMIFICATION_SUMMARY,
        )
    }
}
