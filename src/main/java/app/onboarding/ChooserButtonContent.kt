/*
 * Draws a small button with a fixed right-arrow icon, pinned to the bottom-start corner of the
 * enclosing Box and styled by ChooserButtonLabelStyle.
 */
package app.onboarding

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel

@Composable
fun BoxScope.ChooserButtonContent(
    text: MNString,
    onClick: () -> Unit,
    interactionSource: MutableInteractionSource
) {
    // The MNString is resolved to plain text with get(), so only the label and the click action
    // change from call to call.
    val model = SimpleButtonModel(text = text.get(),iconRes = R.drawable.ic_arrow_right,onClick = onClick,)
    val style = ChooserButtonLabelStyle()
    // align comes from BoxScope, which is why this function must be called inside a Box; the
    // padding insets the button from that corner by theme spacing.
    val modifier =Modifier.Companion
        .align(Alignment.Companion.BottomStart)
        .padding(start = MNTheme.spaces.spacing200, bottom = MNTheme.spaces.spacing200)
        // The caller's interactionSource is passed through unchanged, so press state can be shared
        // with the element around the button.
        SimpleButtonComponent(
        model = model,
        style = style,
        modifier = modifier,
        interactionSource = interactionSource
    )
}
