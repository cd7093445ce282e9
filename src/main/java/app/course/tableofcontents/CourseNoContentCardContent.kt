/*
 * Renders the optional no-content card as one grid item, passing its model straight to
 * CourseNoContentComponent with theme spacing above and below.
 */
package app.course.tableofcontents

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.CourseNoContentComponent
import com.syrino.android.features.course.compose.models.CourseNoContentModel

/**
 * Compose content for the no-content card in the grid.
 */
@Composable
fun LazyGridItemScope.CourseNoContentCardContent(noContentModel: CourseNoContentModel) {
    // Only vertical padding is applied here, whereas the list variant in
    // TableOfContentsColumnContent pads this card horizontally instead.
    CourseNoContentComponent(
        model = noContentModel,
        modifier = Modifier.padding(vertical = MNTheme.spaces.spacing200)
    )
}
