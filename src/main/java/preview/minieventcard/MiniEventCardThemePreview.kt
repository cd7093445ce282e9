/*
 * Previews both mini event card groups on an inverted background, each under its own MNTheme, so
 * the cards can be compared across themes. Neither group function carries a @Preview annotation,
 * so this is where they appear.
 */
package preview.minieventcard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNCallToActionTheme
import com.syrino.android.app.theme.MNSmallFormDialogTheme
import com.syrino.android.app.theme.MNTheme

@Preview
@Composable
fun MiniEventCardThemePreview() {
    Column(
        modifier = Modifier
            .background(MNTheme.colors.fillInverted)
            .padding(MNTheme.spaces.spacing100),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The theme applies only to the composables inside its block; the next group gets a
        // different theme.
        MNTheme(theme = MNSmallFormDialogTheme) {
            MiniEventCardRsvpPreview()
        }

        MNTheme(theme = MNCallToActionTheme) {
            MiniEventCardNoRsvpPreview()
        }
    }
}
