/*
 * Draws a fixed drawer icon whose angle follows an externally driven float state. Tapping the icon
 * toggles the collection's expansion through the shared `SolmeBexCollectionState`.
 */
package app.lazyinit

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.semantics.Role
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.SMALL_ICON_SIZE
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * Reading `rotation.value` inside the lambda subscribes this content to the state, so each new
 * angle recomposes the icon. The rotation is applied first in the modifier chain, followed by the
 * fixed size and the button click that calls `toggleExpand`.
 */
fun RotatingIconContent(
    state: SolmeBexCollectionState,
    rotation: State<Float>
): @Composable ColumnScope.() -> Unit = {
    IconComponent(
        iconModel = IconModel(
            2131230953,
            MNTheme.colors.icon,
            MNString.EMPTY
        ),
        modifier = Modifier
            .rotate(rotation.value.toFloat())
            .size(SMALL_ICON_SIZE)
            .clickable(role = Role.Button) { state.toggleExpand() }
    )
}
