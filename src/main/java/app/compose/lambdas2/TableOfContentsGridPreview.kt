/*
 * Draws a scrolling column with a "Grid View Items" heading and six table-of-contents items that
 * all set isGridView. Together they cover the section, lesson, quiz and overview types. Only the
 * first item reacts to input: its expanded flag is held in remembered state, and its onExpandClick
 * flips that flag. The flip recomposes the column and rebuilds the model with the new isExpanded
 * value. The other five items mix thumbnails, drawable status icons, completed, current and locked
 * flags, and the four rounded-border options. Each of these is a fixed model.
 */
package app.compose.lambdas2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

import helpers.ThemeHelpers

/**
 * Takes no parameters. Its one piece of state is the expanded flag declared inside the column.
 */
@Composable
fun TableOfContentsGridPreview() {
    // Unlike the other previews, this column sets its gaps directly with spacedBy(spacing200).
    // That puts space only between children, so the outer gap comes from the spacing100 padding.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .padding(MNTheme.spaces.spacing100),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing200),
        horizontalAlignment = Alignment.Start,
    ) {
        // The heading passes TextModel and the heading4 style as positional arguments, in that
        // order. Its colour comes from ThemeHelpers.primaryTextColor rather than from a field of
        // MNTheme.colors.
        TextComponent(
            TextModel(
                text = MNString.fromString("Grid View Items"),
                color = ThemeHelpers.primaryTextColor(MNTheme)
            ),
            MNTheme.typography.heading4
        )

        // remember keeps the flag across recompositions but not after the column leaves
        // composition, so it starts again at true. Starting at true means the first render shows
        // the section expanded. The first click sets it to false, the next click sets it back to
        // true, and so on. Because the flag is read while the model is built, each toggle yields a
        // new model rather than changing the old one.
        var expanded by remember { mutableStateOf(true) }

        // Section grid item with expansion
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 12L,
                title = MNString.fromString("Section with Expand (Expanded)"),
                itemType = TableOfContentItemType.SECTION,
                showExpandIcon = true,
                isExpanded = expanded,
                isGridView = true,
                onExpandClick = { expanded = !expanded }
            )
        )

        // Grid item with thumbnail and status
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 20L,
                title = MNString.fromString("Grid Item with Thumbnail & Status"),
                itemType = TableOfContentItemType.LESSON,
                thumbnailUrl = "https://via.placeholder.com/300x169",
                isGridView = true,
                roundedBorders = TableOfContentItemRoundedBorders.BOTH
            )
        )

        // Grid item - completed & current thumbnail grid item
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 21L,
                title = MNString.fromString("Grid Item - Completed & Current"),
                itemType = TableOfContentItemType.QUIZ,
                statusIcon = R.drawable.ic_brain_blue,
                thumbnailUrl = "https://via.placeholder.com/300x169",
                isCompleted = true,
                isCurrent = true,
                isGridView = true,
                roundedBorders = TableOfContentItemRoundedBorders.BOTH
            )
        )

        // Grid item without status icon
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 22L,
                title = MNString.fromString("Grid Item - No Status Icon"),
                itemType = TableOfContentItemType.OVERVIEW,
                thumbnailUrl = "https://via.placeholder.com/300x169",
                isGridView = true,
                roundedBorders = TableOfContentItemRoundedBorders.TOP
            )
        )

        // Grid item without thumbnail
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 23L,
                title = MNString.fromString("Grid Item - No Thumbnail (Shows Placeholder)"),
                itemType = TableOfContentItemType.SECTION,
                isGridView = true,
                roundedBorders = TableOfContentItemRoundedBorders.BOTTOM
            )
        )

        // Grid item - Locked thumbnail grid item
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 24L,
                title = MNString.fromString("Grid Item - Locked"),
                itemType = TableOfContentItemType.LESSON,
                thumbnailUrl = "https://via.placeholder.com/300x169",
                statusIcon = R.drawable.ic_lock_lesson,
                isLocked = true,
                isGridView = true,
                roundedBorders = TableOfContentItemRoundedBorders.NONE
            )
        )
    }
}
