/*
 * A Compose function that fills a small dialog with the MFA reset title, a description, and a pair
 * of gutter actions: cancel and device reset. The reset action is styled as a warning and shows
 * the model's loading flag.
 */
package app.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.dispatch.BranchAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

@Composable
fun create(model: MFASettingsFragmentModel, scope: SmallDialogScope) {
    // This scope is tied to the composition and is captured by the reset action.
    val coroutineScope = rememberCoroutineScope()
    scope.Title(MNString.fromStringRes(R.string.mfa_rest_dialog_title))
    scope.Subtitle(MNString.fromStringRes(R.string.mfa_reset_dialog_description))
    val cancelText = MNString.fromStringRes(R.string.cancel)
    // Keyed on the model, so recompositions reuse the same cancel handler until the model changes.
    val onCancel = remember(model) { CustomItemCheckboxContent(model, 1) }
    val resetText = MNString.fromStringRes(R.string.device_reset)
    // Keyed on all three captured values, so the action is rebuilt whenever any of them changes.
    val onReset = remember(scope, model, coroutineScope) { BranchAction(model, coroutineScope, 15, scope) }
    scope.GutterActions(
            cancelText,
            onCancel,
            true,
            false,
            resetText,
            onReset,
            SecondGutterStyle.Warning,
            false,
            model.isMFAResetConfirmationButtonLoading)
}
