/*
 * Renders the course progress card as one grid item by handing its model to
 * CourseProgressComponent with theme spacing on top.
 */
package app.course.tableofcontents

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel

/**
 * Compose content for the course progress card in the grid.
 */
@Composable
fun LazyGridItemScope.CourseProgressCardContent(progressModel: CourseProgressModel) {
    // Only top padding is set; in TableOfContentsLazyContent a separate spacer item adds the gap
    // below when TOC items follow.
    CourseProgressComponent(
        model = progressModel,
        modifier = Modifier.padding(top = MNTheme.spaces.spacing150)
    )
}
