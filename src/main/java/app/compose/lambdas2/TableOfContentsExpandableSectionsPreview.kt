/*
 * Builds a scrolling, themed column with two section rows, each backed by its own remembered
 * Boolean that its expand click flips. The first state starts false and the second starts true, so
 * one row opens collapsed and the other expanded. Each row reads its state's value while building
 * its model, so a click writes the state, Compose recomposes, and the row gets the new isExpanded.
 * The two states are separate, so toggling one row never moves the other.
 */
package app.compose.lambdas2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemType

@Composable
fun TableOfContentsExpandableSectionsPreview() {
    val spaces = MNTheme.spaces
    val colors = MNTheme.colors

    // verticalScroll comes first in the chain, so the background and padding belong to the
    // scrolled content and move with it.
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .background(colors.background)
                .padding(spaces.spacing100),
        verticalArrangement = Arrangement.spacedBy((MNTheme.spaces.spacing050)),
        horizontalAlignment = Alignment.Start,
    ) {
        // remember keeps this state across recompositions; without it, every recomposition would
        // reset the first row to false right after a click.
        val collapsedState = remember { mutableStateOf(false) }

        TableOfContentsItemComponent(
            model =
                TableOfContentsItemModel(
                    id = 11,
                    title = MNString.fromString("Section with Expand (Collapsed)"),
                    itemType = TableOfContentItemType.SECTION,
                    showExpandIcon = true,
                    isExpanded = collapsedState.value,
                    onExpandClick = remember { { collapsedState.value = !collapsedState.value } },
                ),
        )

        // Starts at true, so the second row shows the opposite initial state from the first while
        // using the same toggle logic.
        val expandedState = remember { mutableStateOf(true) }

        TableOfContentsItemComponent(
            model =
                TableOfContentsItemModel(
                    id = 12,
                    title = MNString.fromString("Section with Expand (Expanded)"),
                    itemType = TableOfContentItemType.SECTION,
                    showExpandIcon = true,
                    isExpanded = expandedState.value,
                    onExpandClick = remember { { expandedState.value = !expandedState.value } },
                ),
        )
    }
}
