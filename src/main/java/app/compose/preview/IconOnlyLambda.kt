/*
 * Draws the skull drawable through IconForPreview. The RowScope receiver limits calls to a Row's
 * content.
 */
package app.compose.preview

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.ui.compose.components.title.IconForPreview

@Composable
private fun RowScope.IconOnlyLambda() {
    IconForPreview(
        R.drawable.skull
    )
}
