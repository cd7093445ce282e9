/*
 * Draws a person's location as a large chip. The leading icon and an extra helper label below the
 * chip both depend on whether the location is guessed. The chip's click handler is built from the
 * success state and the value 1.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * `isLocationGuessed()` is called twice per composition, once for the icon and once for the label,
 * so both always agree for the same person. A known location gets the pin icon and no label.
 */
fun LocationChipContent(
    person: Person,
    success: PersonState.Success
): @Composable () -> Unit = {

        val chipModel = ChipModel(
            size = ChipSize.Large,
            leadingIcon = ImageResourceId(
                imageResourceId = if (person.isLocationGuessed())
                    R.drawable.ic_info_lg_outline
                else
                    R.drawable.ic_location_pin,
                contentDescription = MNString.EMPTY,
            ),
            label = person.location.toMNString(),
        )

        ChipComponent(
            model = chipModel,
            onClick = ProfileScreenLambda4(success, 1)
        )

        if (person.isLocationGuessed()) {
            // Appears only for a guessed location and is pushed down by the half spacing, so it
            // does not touch the chip.
            TextComponent(
                model = TextModel(
                    text = MNString.fromStringRes(R.string.profile_location_helper_label),
                    textColor = MNTheme.colors.textSecondary,
                ),
                textStyle = MNTheme.typography.labelSmall,
                modifier = Modifier
                    .padding(top = MNTheme.spaces.spacing050)
            )
        }
}
