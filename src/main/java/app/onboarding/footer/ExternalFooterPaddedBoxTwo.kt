/*
 * Emits an empty Box padded by the given values, so its size comes only from that padding.
 */
package app.onboarding.footer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ExternalFooterPaddedBoxTwo(values: PaddingValues) {
    Box(modifier = Modifier.padding(values)){}
}
