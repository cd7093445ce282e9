package com.syrino.android.features.drawer.components.links

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/** The icon of a drawer link row (the same for every custom link), in the theme's icon colour. */
@Composable
fun ColumnScope.LinkItemIcon() {
    IconComponent(
        model = IconModel(
            iconRes = R.drawable.ic_link,
            tint = MNTheme.colors.icon,
            contentDescription = MNString.EMPTY,
        ),
        modifier = Modifier.size(20.dp),
    )
}
