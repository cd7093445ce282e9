package com.syrino.android.ui.compose.components.icon

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource

/**
 * Draws an IconModel; an icon with an onClick is clickable. iconModel is the name some callers
 * use for model.
 */
@Composable
fun IconComponent(
    model: IconModel? = null,
    modifier: Modifier = Modifier,
    iconModel: IconModel? = null,
)
{
    val icon = model ?: iconModel ?: return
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
