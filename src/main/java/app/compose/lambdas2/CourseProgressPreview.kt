/*
 * Compose preview of the course progress card with an image URL, a long subtitle and a progress
 * bar at 0.45, locked but clickable, with a click handler that does nothing.
 */
package app.compose.lambdas2

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel

/**
 * showBackground puts a background behind the card so it stands out in the preview pane.
 */
@Preview(showBackground = true)
@Composable
public fun CourseProgressPreview() {
    CourseProgressComponent(
        CourseProgressModel(
            currentLessonTitle = MNString.fromString("Getting Started"),
            currentLessonSubtitle = MNString.fromString("Introduction to the course and what you will learn in the next lessons."),
            currentLessonImageUrl = "https://example.com/image.jpg",
            progress = 0.45f,
            isLocked = true,
            showProgressBar = true,
            onCourseProgressClicked = {},
            isClickable = true
        )
    )
}
