/*
 * Builds the preview screen for a dialog. The model comes from the dialog's personId, and the
 * person and supplemental data states come from its view model. Four ProfilePreviewCallbacks in
 * modes 0 to 3 are passed in as the retry, group, circle and open-profile callbacks.
 */
package profile.preview.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.syrino.android.features.profile.models.ProfilePreviewModel
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreen

@Composable
fun BoxScope.ProfilePreviewContent(dialog: ProfilePreviewDialog) {
    val data = ProfilePreviewModel(dialog.personId)
    val personState = dialog.viewModel.personState
    val supplementalDataState = dialog.viewModel.supplementalDataState

    // Each callback is keyed on the dialog, so it is rebuilt only when a different dialog is
    // passed in, and the screen gets the same instances on every recomposition.
    val onRetry = remember(dialog) {
        ProfilePreviewCallbacks(dialog, 0)
    }
    val onShowGroupWithId = remember(dialog) {
        ProfilePreviewCallbacks(dialog, 1)
    }
    val onShowCircleWithIdSwappedArgs = remember(dialog) {
        ProfilePreviewCallbacks(dialog, 2)
    }
    // Mode 3 falls through to the else branch, which dismisses the popup with the id. That
    // dismissal carries a mode-0 ProfilePreviewAction, which opens the profile.
    val onOpenProfile = remember(dialog) {
        ProfilePreviewCallbacks(dialog, 3)
    }

    ProfilePreviewScreen(
        data,
        personState,
        supplementalDataState,
        Modifier,
        onRetry,
        onShowGroupWithId,
        onShowCircleWithIdSwappedArgs,
        onOpenProfile
    )
}
