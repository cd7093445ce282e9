/*
 * Suspends while the preview popup is dismissed, passing a PersonPopupDismissal built from the
 * dialog and then the person.
 */
package profile.preview.ui

import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog

suspend fun DismissPopupWithPerson(receiver: ProfilePreviewDialog, person: Person) {
    receiver.popupLayoutState.dismiss((PersonPopupDismissal(receiver, person) as () -> Unit))
}
