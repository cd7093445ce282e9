/*
 * Renders a pill-shaped button labelled with the localized "more activity" string; taps go
 * straight to the caller's onClick, and the caller's modifier styles the pill.
 */
package com.syrino.android.features.indicators.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.ui.components.PillButton

@Composable
fun MoreActivityPill(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    PillButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Text(text = stringResource(R.string.more_activity))
    }
}
