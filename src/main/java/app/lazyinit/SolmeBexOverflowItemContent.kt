/*
 * Renders the optional trailing overflow row of a drawer collection. It draws nothing when the
 * item is null. Otherwise it draws a full-width button row whose icon and label depend on the
 * item's variant and whose tap calls the item's clickHandler.
 */
package app.lazyinit

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonRowComponent
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionOverflowItem

@Composable
internal fun AnimatedVisibilityScope.SolmeBexOverflowItemContent(overflowItem: SolmeBexCollectionOverflowItem?) {
    // A null item returns early, so no row and no semantics tag are emitted.
    overflowItem ?: return
    // SeeMore gets no icon and an upper-cased label. Explore and CreateASpace each pair a drawable
    // with their label.
    val (iconRes, textString) = when (overflowItem) {
        is SolmeBexCollectionOverflowItem.Explore -> R.drawable.ic_compass to MNString.fromStringRes(R.string.explore_label)
        is SolmeBexCollectionOverflowItem.SeeMore -> null to MNString.fromStringRes(R.string.see_more_label).withUpperCase()
        is SolmeBexCollectionOverflowItem.CreateASpace -> R.drawable.ic_add_circle to MNString.fromStringRes(R.string.create_a_space)

    }
    // The call is wrapped in a lambda so that clickHandler runs only when the row is tapped, not
    // during composition.
    val actions = { overflowItem.clickHandler() }

    val contentModifier = Modifier
        .fillMaxWidth()
        .padding(start = DRAWER_CONTENT_START_PADDING)
        .semantics { collectionTestTag(UiTestTag.POSTFIX_BUTTON) }

    ButtonRowComponent(
        actions, contentModifier,
        content = OverflowItemContent(
            title = textString,
            iconRes = iconRes,
            overflowItem = overflowItem
        )
    )

}
