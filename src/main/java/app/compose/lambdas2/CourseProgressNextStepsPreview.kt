/*
 * Compose preview of the course progress card in a locked, clickable state, with title and
 * subtitle text, no image URL, a progress bar at 0.6 and a click handler that does nothing.
 */
package app.compose.lambdas2

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel

/**
 * showBackground draws a background behind the card in the preview pane.
 */
@Preview(showBackground = true)
@Composable
public fun CourseProgressNextStepsPreview() {
    CourseProgressComponent(
        CourseProgressModel(
            currentLessonTitle = MNString.fromString("Next Steps"),
            currentLessonSubtitle = MNString.fromString("Let's dive deeper."),
            currentLessonImageUrl = null,
            progress = 0.6f,
            isLocked = true,
            showProgressBar = true,
            onCourseProgressClicked = {},
            isClickable = true
        )
    )
}
