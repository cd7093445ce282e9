/*
 * Draws a small icon button at the start of a row that closes the last dialog. It shows a back
 * icon when the full-screen dialog has a backstack and a close icon otherwise.
 */
package evdalia

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

@Suppress("ModifierRequired")
@Composable
fun RowScope.RowLeadingLambda() {
    // The icon and its content description are chosen together so the spoken label matches the
    // drawn icon: back pairs with the back description, and close pairs with cancel.
    val (icon, contentDescription) =
        if (FullScreenContainerDialog.hasBackstack()) {
            Pair(
                R.drawable.ic_evdalia_back,
                MNString.fromStringRes(R.string.back_description),
            )
        } else {
            Pair(
                R.drawable.ic_evdalia_close,
                MNString.fromStringRes(R.string.cancel),
            )
        }

    IconButtonComponent(
        model =
            IconButtonModel(
                iconRes = icon,
                contentDescription = contentDescription,
                size = IconButtonSize.Small,
                style = IconButtonStyle.Default,
                onClick = {
                    PopupStack.closeLastDialog()
                },
            ),
    )
}
