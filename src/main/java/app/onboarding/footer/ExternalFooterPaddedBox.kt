/*
 * Draws an empty Box with only the given padding applied, so it takes up just that padding's
 * space.
 */
package app.onboarding.footer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ExternalFooterPaddedBox(values: PaddingValues) {
    Box(modifier = Modifier.padding(values)){}
}
