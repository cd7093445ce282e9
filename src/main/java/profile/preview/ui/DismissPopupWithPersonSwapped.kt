/*
 * Differs from DismissPopupWithPerson only in that PersonPopupDismissal receives the person first
 * and the dialog second.
 */
package profile.preview.ui

import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog

suspend fun DismissPopupWithPersonSwapped(person: Person, receiver: ProfilePreviewDialog) {
    receiver.popupLayoutState.dismiss((PersonPopupDismissal(person, receiver) as () -> Unit))
}
