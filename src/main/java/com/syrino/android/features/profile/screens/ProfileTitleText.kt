/*
 * Renders the profile screen title as heading5 text with its font weight replaced by Medium.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

object ProfileTitleText {

    /**
     * Because invoke is a RowScope extension declared inside the object, it can only be called
     * where both a RowScope and this object are available as receivers.
     */
    @Composable
    operator fun RowScope.invoke() {
        TextComponent(
            model = TextModel(MNString.fromStringRes(R.string.view_profile)),
            style = MNTheme.typography.heading5.copyWithWeight(FontWeights.Medium),
        )
    }
}
