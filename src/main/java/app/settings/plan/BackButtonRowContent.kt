/*
 * Draws a small default-style icon button inside a row. When the full-screen container dialog has
 * a back stack, the button shows a back arrow labelled as back. Otherwise it shows an X labelled
 * as close.
 */
package app.settings.plan

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

@Composable
fun RowScope.BackButtonRowContent() {
    // The icon and the description come from the same branch of the if, so the accessibility label
    // always matches the icon that is drawn.
    val (resource, contentDesc) = if (FullScreenContainerDialog.hasBackstack()) Pair(R.drawable.ic_action_back, MNString.fromStringRes(R.string.back_button_description)) else Pair(R.drawable.ic_nav_x, MNString.fromStringRes(R.string.close_button_description))
    IconButtonComponent(
        IconButtonModel(
            resource,
            contentDesc,
            IconButtonSize.Small,
            IconButtonStyle.Default,
            {
                // Both the arrow and the X call the same navigator back handling, so the two cases
                // differ only in icon and label.
                FragmentNavigator.handleBackPressed()
            }
        )
    )
}
