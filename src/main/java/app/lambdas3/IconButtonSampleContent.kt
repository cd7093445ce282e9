/*
 * Renders a sample row that holds one icon button. The row fills the available width at a fixed
 * theme height, paints the theme surface colour and insets its content by a theme padding. The
 * button is centred vertically and placed at the start of the row.
 */
package app.lambdas3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.iconbutton.IconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.IconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.IconButtonSize
import com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle

@Composable
fun IconButtonSampleContent() {
    Row(
        Modifier
            .fillMaxWidth()
            .height(MNTheme.spaces.spacing500)
            .background(MNTheme.colors.surface)
            .padding(MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The button is small, default-styled and enabled, with the likes icon, an empty content
        // description and a click handler that does nothing, so tapping it has no visible effect.
        IconButtonComponent(
            IconButtonModel(
                iconRes = R.drawable.ic_likes,
                contentDescription = MNString.EMPTY,
                size = IconButtonSize.Small,
                style = IconButtonStyle.Default,
                isEnabled = true,
                onClick = { },
            ),
        )
    }
}
