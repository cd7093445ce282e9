/*
 * Adds a fixed 8 dp vertical gap as a lazy list item, the first item of GlobalFeaturePreview.
 */
package app.drawer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun LazyItemScope.GlobalFeatureSpacer() {
  Spacer(Modifier.height(8.dp))
}
