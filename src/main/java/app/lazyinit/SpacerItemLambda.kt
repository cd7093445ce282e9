/*
 * Holds one shared lazy-list item lambda that adds an 8dp vertical gap. Because it is a top-level
 * value, every use reuses the same lambda instance.
 */
package app.lazyinit

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

val SpacerItemLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(Modifier.height(8.dp))
}
