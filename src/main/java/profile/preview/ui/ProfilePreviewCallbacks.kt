/*
 * A one-argument callback for the preview dialog. Its mode chooses a suspend step, which it
 * launches in the dialog's lifecycle scope. Mode 0 fetches the person again. Modes 1 and 2 dismiss
 * the popup with a Person, one for each argument order. Any other mode dismisses it with a Long
 * id.
 */
package profile.preview.ui

import androidx.lifecycle.lifecycleScope
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import kotlinx.coroutines.launch

class ProfilePreviewCallbacks(
    val dialog: ProfilePreviewDialog,
    val mode: Int,
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                // The value must still cast to Long, but the fetch uses the dialog's own personId
                // rather than this value.
                value as Long
                dialog.lifecycleScope.launch {
                    ProfilePreviewFetchPerson(dialog)
                }
            }
            1 -> {
                val person = value as Person
                dialog.lifecycleScope.launch {
                    DismissPopupWithPerson(dialog, person)
                }
            }
            2 -> {
                val person = value as Person
                dialog.lifecycleScope.launch {
                    DismissPopupWithPersonSwapped(person, dialog)
                }
            }
            else -> {
                val id = value as Long
                dialog.lifecycleScope.launch {
                    DismissPopupWithId(id, dialog)
                }
            }
        }
    }
}
