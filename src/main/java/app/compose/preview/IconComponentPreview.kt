/*
 * Shows one IconComponent built from the skull drawable, with MNString.EMPTY as its content
 * description and 8 dp of padding on every side.
 */
package app.compose.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * The RowScope receiver means this can only be called inside a Row's content.
 */
@Composable
fun RowScope.IconComponentPreview() {
    IconComponent(
        model = IconModel(
            iconRes = R.drawable.skull,
            contentDescription = MNString.EMPTY
        ),
        modifier = Modifier.padding(8.dp)
    )
}
