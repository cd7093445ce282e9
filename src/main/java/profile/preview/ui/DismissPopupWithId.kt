/*
 * Suspends while the preview popup is dismissed, passing it a mode-0 ProfilePreviewAction that
 * carries this id and the dialog.
 */
package profile.preview.ui

import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog

suspend fun DismissPopupWithId(id: Long, receiver: ProfilePreviewDialog) {
    receiver.popupLayoutState.dismiss(ProfilePreviewAction(id, receiver, 0))
}
