package com.syrino.android.ui.compose.components.icon

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/** Draws an IconModel; an icon with an onClick is clickable. */
@Composable
fun IconComponent(
    model: IconModel?,
    modifier: Modifier = Modifier,
)
{
    val icon = model ?: return
    val context = LocalContext.current
    val description = icon.contentDescription.get(context).ifBlank { null }
    val onClick = icon.onClick
    Icon(
        painter = painterResource(icon.drawableRes),
        contentDescription = description,
        modifier = if (onClick != null) modifier.clickable(onClick = onClick) else modifier,
        tint = icon.displayTint,
    )
}

/** The same under the names other callers give the model (icon = or iconModel =). */
@Composable
fun IconComponent(
    modifier: Modifier = Modifier,
    icon: IconModel? = null,
    iconModel: IconModel? = null,
) = IconComponent(icon ?: iconModel, modifier)
