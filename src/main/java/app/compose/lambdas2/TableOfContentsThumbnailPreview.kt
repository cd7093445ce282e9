/*
 * Draws one lesson item inside a scrolling column. The item combines a thumbnail, preview button
 * text, the current marker, an expand icon and rounded borders at both ends. isExpanded is fixed
 * at false and both click lambdas are empty. Since no state is kept, tapping the item or its
 * expand icon never changes what is shown.
 */
package app.compose.lambdas2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponent
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

import helpers.ThemeHelpers

/**
 * Takes no parameters and composes the same outer layout as the borders preview.
 */
@Composable
fun TableOfContentsThumbnailPreview() {
    // Scrolling is applied first, so background and padding move with the content.
    // ThemeHelpers.spacingArrangement supplies the vertical spacing, as in the borders preview.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .padding(MNTheme.spaces.spacing100),
        verticalArrangement = ThemeHelpers.spacingArrangement(MNTheme, Arrangement),
        horizontalAlignment = Alignment.Start,
    ) {
        // The empty lambdas supply non-null click handlers, but neither one does anything.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 18L,
                title = MNString.fromString("Lesson: Thumbnail, Preview, Expand, Current, Rounded"),
                itemType = TableOfContentItemType.LESSON,
                thumbnailUrl = "https://via.placeholder.com/72x48",
                previewButtonText = MNString.fromString("Preview"),
                isCurrent = true,
                showExpandIcon = true,
                isExpanded = false,
                roundedBorders = TableOfContentItemRoundedBorders.BOTH,
                onExpandClick = { },
                onItemClick = { }
            )
        )
    }
}
