/*
 * Shows one lesson row whose model carries previewButtonText in a scrolling, themed column. Apart
 * from id, type and title, that text is the only property set, so the row differs from a bare
 * lesson model only by it. No state or click callback is passed, so the layout stays fixed across
 * recompositions.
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
fun TableOfContentsPreviewButtonLessonPreview() {
    val spaces = MNTheme.spaces
    val colors = MNTheme.colors

    // Scroll comes before background and padding, so both apply to the scrolled content, and
    // spacing050 separates rows.
    Column(
        modifier =
            Modifier
                .verticalScroll(rememberScrollState())
                .background(colors.background)
                .padding(spaces.spacing100),
        verticalArrangement = Arrangement.spacedBy((MNTheme.spaces.spacing050)),
        horizontalAlignment = Alignment.Start,
    ) {
        // The title and the button text are two separate MNString values built from literal
        // strings.
        TableOfContentsItemComponent(
            model =
                TableOfContentsItemModel(
                    id = 10,
                    itemType = TableOfContentItemType.LESSON,
                    title = MNString.fromString("Lesson with Preview Button"),
                    previewButtonText = MNString.fromString("Preview"),
                ),
        )
    }
}
