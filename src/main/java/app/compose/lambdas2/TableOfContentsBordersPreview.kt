/*
 * Draws a scrolling column of lesson-type table-of-contents items, one for each rounded-border
 * option (NONE, TOP, BOTTOM, BOTH). A fifth item combines BOTH with a bottom fade-out and the
 * theme's selected fill as its card background. Each item is built from a fixed model with its own
 * id and a title that names its variant. No state is held, so nothing here changes after the first
 * composition unless the theme values change.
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
 * Takes no parameters. Every value it shows is either hard-coded or read from MNTheme.
 */
@Composable
fun TableOfContentsBordersPreview() {
    // verticalScroll comes first, so the background and padding belong to the scrolled content.
    // They move with the items, and the bottom padding is only reached by scrolling to the end.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState())
            .background(MNTheme.colors.background)
            .padding(MNTheme.spaces.spacing100),
        verticalArrangement = ThemeHelpers.spacingArrangement(MNTheme, Arrangement),
        horizontalAlignment = Alignment.Start,
    ) {
        // Baseline item with square corners at both ends, for comparison with the variants below.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 13L,
                title = MNString.fromString("No Rounded Borders"),
                itemType = TableOfContentItemType.LESSON,
                roundedBorders = TableOfContentItemRoundedBorders.NONE
            )
        )
        // Only the top ends get rounded corners.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 14L,
                title = MNString.fromString("Top Rounded Borders"),
                itemType = TableOfContentItemType.LESSON,
                roundedBorders = TableOfContentItemRoundedBorders.TOP
            )
        )
        // Mirror of the TOP case.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 15L,
                title = MNString.fromString("Bottom Rounded Borders"),
                itemType = TableOfContentItemType.LESSON,
                roundedBorders = TableOfContentItemRoundedBorders.BOTTOM
            )
        )
        // Rounded at both ends, as a stand-alone card would be.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 16L,
                title = MNString.fromString("Both Rounded Borders"),
                itemType = TableOfContentItemType.LESSON,
                roundedBorders = TableOfContentItemRoundedBorders.BOTH
            )
        )
        // This is the only item here that sets showBottomFadeOut and cardBackgroundColor. The four
        // items above leave both at the model's defaults.
        TableOfContentsItemComponent(
            model = TableOfContentsItemModel(
                id = 17L,
                title = MNString.fromString("With Bottom Fade Out"),
                itemType = TableOfContentItemType.LESSON,
                roundedBorders = TableOfContentItemRoundedBorders.BOTH,
                showBottomFadeOut = true,
                cardBackgroundColor = MNTheme.colors.fillSelected
            )
        )
    }
}
