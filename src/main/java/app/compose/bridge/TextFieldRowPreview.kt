/*
 * Previews two text fields side by side in one row: disabled on the left, enabled on the right,
 * with spacers before, between and after them.
 */
package app.compose.bridge

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer050
import com.syrino.android.ui.compose.components.textfield.TextFieldPreviewSetup

@Composable
fun TextFieldRowPreview() {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        HorizontalSpacer050()
        // Both fields take weight 1f, so they split the width left after the three fixed spacers
        // equally.
        TextFieldPreviewSetup(
            enabled = false,
            modifier = Modifier.weight(1f),
        )
        HorizontalSpacer050()
        TextFieldPreviewSetup(
            enabled = true,
            modifier = Modifier.weight(1f),
        )
        HorizontalSpacer050()
    }
}
