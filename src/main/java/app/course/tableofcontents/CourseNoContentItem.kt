/*
 * Shows a course's no-content placeholder as one lazy list item, with vertical padding taken from
 * the theme spacing.
 */
package app.course.tableofcontents

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.CourseNoContentComponent
import com.syrino.android.features.course.compose.models.CourseNoContentModel

class CourseNoContentItem(private val model: CourseNoContentModel) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // The component gets the model plus this vertical padding only; the item scope is not
        // passed on.
        CourseNoContentComponent(
            model = model,
            modifier = Modifier.padding(vertical = MNTheme.spaces.spacing200)
        )
    }
}
