/*
 * Draws a small icon button in the default style. Its icon and content description switch on
 * FullScreenContainerDialog.hasBackstack(), and its click handler is kept across recompositions.
 */
package app.mfa.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.actions5.SwitchAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

@Composable
fun RowScope.SetupKeyIconButtonContent() {
    // Icon and description depend on whether the container dialog has a back stack
    val (iconRes, contentDescription) = if (FullScreenContainerDialog.hasBackstack()) {
        // With a back stack, the edit icon is paired with the setup-key toggle description.
        // Otherwise the QR-code icon is paired with a description built from a raw resource id.
        R.drawable.ic_edit to MNString.fromStringRes(R.string.accessibility_setup_key_toggle_button)
    } else {
        R.drawable.ic_qr_code to MNString.fromStringRes(2131886400)
    }

    // Because remember has no keys, SwitchAction(6) is built once while this composable stays in
    // composition, so every recomposition hands the model the same handler.
    val onClick = remember { SwitchAction(6) }
    val data = IconButtonModel(
        iconRes,
        contentDescription,
        IconButtonSize.Small,
        IconButtonStyle.Default,
        onClick as () -> Unit,
    )
    IconButtonComponent(data)
}
