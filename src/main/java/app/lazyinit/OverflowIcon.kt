/*
 * Returns a `ColumnScope` content lambda that draws a small icon tinted with the theme's icon
 * colour. When the resource id is null, it draws nothing.
 */
package app.lazyinit

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * A null `iconRes` makes `let` skip the whole call, so the container stays empty. The size is
 * fixed at `SMALL_ICON_SIZE`, the same size `RotatingIconContent` uses.
 */
fun OverflowIcon(iconRes: Int?): @Composable ColumnScope.() -> Unit = {
            iconRes?.let {
                IconComponent(
                    iconModel = IconModel(
                        it,
                        MNTheme.colors.icon,
                        MNString.EMPTY
                    ),
                    modifier = Modifier.size(SMALL_ICON_SIZE)
                )
            }
        }
