/*
 * Places two lesson rows in a scrolling, themed column. Each model sets only id, itemType and
 * title, so every other model property takes its declared default. The two rows differ only in id
 * and title text. No state or callbacks are involved, so recomposition always draws the same pair.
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
import com.syrino.android.features.course.constants.TableOfContentItemType

@Composable
fun TableOfContentsThumbnailLessonsPreview() {
    val spaces = MNTheme.spaces
    val colors = MNTheme.colors

    // Uses the shared preview layout: scroll first, then theme background and spacing100 padding,
    // with spacing050 between the two rows.
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .background(colors.background)
                .padding(spaces.spacing100),
        verticalArrangement = Arrangement.spacedBy((MNTheme.spaces.spacing050)),
        horizontalAlignment = Alignment.Start,
    ) {
        // The first row uses only the required-looking fields, with no status flags.
        TableOfContentsItemComponent(
            model =
                TableOfContentsItemModel(
                    id = 8,
                    itemType = TableOfContentItemType.LESSON,
                    title = MNString.fromString("Lesson with Thumbnail"),
                ),
        )

        // Its model has the same shape as the row above, apart from id and title.
        TableOfContentsItemComponent(
            model =
                TableOfContentsItemModel(
                    id = 9,
                    itemType = TableOfContentItemType.LESSON,
                    title = MNString.fromString("Completed Lesson with Thumbnail (Overlay)"),
                ),
        )
    }
}
