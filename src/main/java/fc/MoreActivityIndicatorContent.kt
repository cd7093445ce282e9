/*
 * Centers the more-activity pill in the available space, with a click handler that does nothing.
 */
package fc

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.features.indicators.components.MoreActivityPill

object MoreActivityIndicatorContent {
    @Composable
    operator fun invoke() {
        // Filling the parent is what lets Center alignment place the pill in its middle.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            MoreActivityPill(onClick = {})
        }
    }
}
