package app.compose.lambdas2

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel

@Preview(showBackground = true)
@Composable
public fun CourseProgressPreview() {
    // The remote cover URL cannot load in the preview, so only the layout around the image shows.
    CourseProgressComponent(
        CourseProgressModel(
            heading = MNString.fromString("Getting Started"),
            description = MNString.fromString("Introduction to the course and what you will learn in the next lessons."),
            coverMediaUrl = "https://example.com/image.jpg",
            progressValue = 0.45f,
            isLocked = true,
            isExpanded = true,
            isProgressEnabled = true,
            showThinTopBorder = true,
            onClick = {},
            talkingToStringResource = MNString.fromStringRes(R.string.course_talking_to),
            summaryStringResource = MNString.fromStringRes(R.string.course_summary, "Course", "Quiz"),
            isContentEnabled = true
        )
    )
}
