/*
 * Draws the skull drawable through IconForPreview, with the same body as IconOnlyLambda. It can
 * only be called within a Row.
 */
package app.compose.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.ui.compose.components.title.IconForPreview

@Composable
private fun RowScope.IconOnlyRowLambda() {
    IconForPreview(
        R.drawable.skull
    )
}
