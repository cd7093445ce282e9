/*
 * Builds the animated-visibility content for one collection row in the drawer. The row's main
 * action navigates to the collection, and a second lambda and the rotating icon both toggle its
 * expansion. Depth controls the top spacing, and accessibility semantics carry the selected flag
 * and a test tag.
 */
package app.lazyinit

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import com.syrino.android.app.component.button.SelectableButtonRowComponent
import com.syrino.android.extensions.get
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.components.DRAWER_CONTENT_START_PADDING
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.drawer.components.IconContainer
import com.syrino.android.features.drawer.components.collections.SolmeBexCollectionState

/**
 * Only a root row (depth 0) has no top padding, and every nested row gets 16dp. Setting
 * `isTraversalGroup` makes accessibility services treat the box's contents as one unit when moving
 * focus.
 */
fun SolmeBexCollectionRow(
    modifier: Modifier,
    depth: Int,
    selected: Boolean,
    collectionState: SolmeBexCollectionState,
    rotation: State<Float>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    val collectionName = collectionState.title.get()
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = if (depth == 0) 0.dp else 16.dp)
            .semantics { isTraversalGroup = true },
        contentAlignment = Alignment.CenterStart
    ) {
        // The first lambda navigates, and the third toggles expansion. The component's own
        // selection comes from `collectionState.isSelected`.
        SelectableButtonRowComponent(
            { collectionState.navigateToSolmeBexCollection() },
            Modifier
                .fillMaxWidth()
                .padding(start = DRAWER_CONTENT_START_PADDING)
                .semantics {
                    // The semantics flag uses the `selected` parameter, not
                    // `collectionState.isSelected`, so the two can differ.
                    this.selected = selected
                    // The tag is the resolved title text, taken from `title.get()` before the box
                    // is built.
                    testTag = collectionName
                },
            { collectionState.toggleExpand() },
            collectionState.isSelected
        ) {
            // The icon lambda is invoked with the container's receiver, and a tap on it toggles
            // expansion just like the row's third lambda.
            IconContainer { RotatingIconContent(collectionState, rotation)(this) }
            DrawerText(text = collectionState.title)
        }
    }
}
