/*
 * Draws a forward-arrow icon inside a row, labelled for accessibility with the profile "see more"
 * string, padded horizontally by the theme's spacing200 and wired to ClickHandlerLambda.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

@Composable
private fun RowScope.ProfileIconComposable() {
    IconComponent(
        iconModel = IconModel(
            iconRes = R.drawable.arrow_forward_icon_24,
            contentDescription = MNString.fromStringRes(R.string.profile_see_more),
        ),
        modifier = Modifier
            .padding(horizontal = MNTheme.spaces.spacing200)
            .clickable(
                onClick = ClickHandlerLambda
            ),
    )
}
