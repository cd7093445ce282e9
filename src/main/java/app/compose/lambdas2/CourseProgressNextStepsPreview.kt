package app.compose.lambdas2

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel

@Preview(showBackground = true)
@Composable
public fun CourseProgressNextStepsPreview() {
    // Unlike the other course preview, this one has no cover image and leaves isExpanded and
    // showThinTopBorder unset, so their defaults apply.
    CourseProgressComponent(
        CourseProgressModel(
            heading = MNString.fromString("Next Steps"),
            description = MNString.fromString("Let's dive deeper."),
            coverMediaUrl = null,
            progressValue = 0.6f,
            isLocked = true,
            isProgressEnabled = true,
            onClick = {},
            talkingToStringResource = MNString.fromStringRes(R.string.course_talking_to),
            summaryStringResource = MNString.fromStringRes(R.string.course_summary, "Course", "Quiz"),
            isContentEnabled = true
        )
    )
}
