package com.syrino.android.features.profile.screens

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.compose.components.chip.ChipComponent
import com.syrino.android.ui.compose.components.chip.ChipModel
import com.syrino.android.ui.compose.components.chip.ChipSize

/**
 * A flex space on a profile, as a large chip: the space's image, its name, an optional colour
 * bar in the space's colour and an optional small icon (a resource, or else an image url) after
 * the name.
 */
@Composable
fun SolmeBexChipComponent(
    title: MNString,
    colorModel: MNColor?,
    imageUrl: String,
    onClick: () -> Unit,
    @DrawableRes microIcon: Int? = null,
    microIconUrl: String? = null,
) {
    val context = LocalContext.current
    val trailing = when {
        microIcon != null && microIcon != 0 -> ImageResourceId(microIcon, contentDescription = MNString.EMPTY)
        !microIconUrl.isNullOrBlank() -> UrlImage(microIconUrl, contentDescription = MNString.EMPTY)
        else -> null
    }
    ChipComponent(
        model = ChipModel(
            size = ChipSize.Large,
            leadingIcon = imageUrl.takeIf { it.isNotBlank() }?.let { UrlImage(it, contentDescription = title) },
            label = title,
            trailingIcon = trailing,
            colorBar = colorModel?.let { Color(it.get(context)) },
        ),
        onClick = onClick,
    )
}
