/*
 * Suspends while the dialog's view model fetches the person for the dialog's own personId.
 */
package profile.preview.ui

import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog

suspend fun ProfilePreviewFetchPerson(receiver: ProfilePreviewDialog) {
    receiver.viewModel.fetchPerson(receiver.personId)
}
