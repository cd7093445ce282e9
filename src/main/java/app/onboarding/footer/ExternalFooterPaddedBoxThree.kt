/*
 * Lays out a childless Box padded by the given values, so it occupies only the padding area.
 */
package app.onboarding.footer

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ExternalFooterPaddedBoxThree(values: PaddingValues) {
    Box(modifier = Modifier.padding(values)){}
}
