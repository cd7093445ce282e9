/*
 * Draws a small leading icon button in a row. It shows a back arrow when the full-screen container
 * dialog reports a backstack and a close icon otherwise, and it indents the button from the start
 * edge using the theme's spacing. The click handler is a DispatchingCallback that is created once
 * and kept across recompositions.
 */
package app.migration.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import app.mfa.compose2.DispatchingCallback

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

@Composable
internal fun RowScope.SentVerifyEmailActionsComposable() {
    // Evaluated anew on every composition rather than cached with remember.
    val isInFullScreenContainerWithBackstack = FullScreenContainerDialog.hasBackstack()
    // The icon and its accessibility description are chosen as one pair so they always match: the
    // arrow goes with the back text and the cross with the close text.
    val (iconRes, contentDescription) = if (isInFullScreenContainerWithBackstack) {
        Pair(
            R.drawable.icon_arrow_left,
            MNString.fromStringRes(R.string.utility_back)
        )
    } else {
        Pair(
            R.drawable.icon_close,
            MNString.fromStringRes(R.string.utility_close)
        )
    }

    // Start padding comes from the theme's spacing scale, and TopStart alignment pins the button
    // to the Box's leading top corner.
    Box(
        modifier = Modifier.padding(start = MNTheme.spaces.spacing150),
        contentAlignment = Alignment.TopStart
    ) {
        // remember keeps one callback instance across recompositions, so onClick stays stable. The
        // cast turns it into the no-argument function type that the model's onClick takes.
        IconButtonComponent(
            model = IconButtonModel(
                iconRes = iconRes,
                contentDescription = contentDescription,
                size = IconButtonSize.Small,
                style = IconButtonStyle.Default,
                onClick = remember { DispatchingCallback(11) as () -> Unit }
            )
        )
    }
}
