package app.compose.lambdas2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

// The course previews held by the Kotlin singletons run the same bodies as the compiled preview
// lambdas of this package.

// Course progress preview of a finished course (CourseProgressComponent lambda-3).
@Composable
fun CallToActionType() {
    CourseCompletedPreviewLambda.INSTANCE.invoke(currentComposer, 0)
}

// Course progress preview with only a subtitle and a started progress bar (lambda-4).
@Composable
fun ClickLambda() {
    SubtitleOnlyPreviewLambda.INSTANCE.invoke(currentComposer, 0)
}

// Course no-content preview (CourseNoContentComponent lambda-1).
@Composable
fun CustomItemCheckboxContent() {
    NoContentPreviewLambda.INSTANCE.invoke(currentComposer, 0)
}
