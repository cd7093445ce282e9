/*
 * Draws a full-width "create" button with a localized label and no icon, inset by theme spacing
 * and styled by ChooserCreateButtonStyle.
 */
package app.onboarding

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.get
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel

@Composable
fun ChooserCreateButtonContent(onClick: () -> Unit) {
    val model = SimpleButtonModel(text = MNString.fromStringRes(R.string.create).get(),onClick = onClick,)
    val style = ChooserCreateButtonStyle()
    // Padding comes before fillMaxWidth, so the button fills the width left after the horizontal
    // inset on both sides, not the parent's full width.
    val modifier = Modifier.Companion
        .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100)
        .fillMaxWidth()
        SimpleButtonComponent(model = model, style = style, modifier = modifier)
}
