/*
 * Renders a course-progress card from a CourseProgressModel and builds a dialog asking the user to
 * confirm resetting that progress. CourseProgressComponent decides whether the card accepts clicks
 * and whether the kebab menu is offered, then passes the model to CourseProgressContent. The
 * model's callbacks are the only way actions leave this code: onCourseProgressClicked fires on a
 * card tap, and onResetProgressClicked fires from the dialog's confirming action. The previews
 * show default, no-image and completed states under MNTheme.
 */
package com.syrino.android.features.course.compose.components

import app.compose.lambdas2.CourseProgressContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/**
 * Private to this file, unlike the size constants below.
 */
private val CardElevation = 2.dp
val ThumbnailHeight = 80.dp
/**
 * The width follows from the height and the HD aspect ratio, so changing ThumbnailHeight rescales
 * the thumbnail proportionally.
 */
val ThumbnailWidth = ThumbnailHeight * AspectRatio.HD.ratio
val ProgressRingSize = 32.dp
val ActionIconSize = 32.dp
val CheckIconSize = 24.dp

@Composable
fun CourseProgressComponent(
    model: CourseProgressModel,
    modifier: Modifier = Modifier,
) {
    // The menu needs both a reset callback and the feature flag. The completed preview sets both,
    // so the menu is on; the minimal preview sets neither, so it is off.
    val showKebabMenu = model.onResetProgressClicked != null && model.showResetProgressFeatureFlag
    val enabled = model.isClickable

    // The tap handler uses a safe call, so an enabled card with no onCourseProgressClicked still
    // accepts taps and does nothing. IntrinsicSize.Min sizes the card to its content's minimum
    // intrinsic height.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                enabled = enabled,
                onClick = { model.onCourseProgressClicked?.invoke() }
            )
            .height(IntrinsicSize.Min),
        shape = MNTheme.shapes.small,
        backgroundColor = MNTheme.colors.fill,
        elevation = CardElevation
    ) {
        // CourseProgressContent is called with the model and the kebab flag, and the function it
        // returns is invoked right away inside the Card.
        CourseProgressContent(
            model = model,
            clickable = showKebabMenu
        )()
    }
}

/**
 * Asks the user to confirm resetting the course progress; only shown when both a title and a message are set.
 */
fun showConfirmationDialog(model: CourseProgressModel) {
    // If either text is null, no dialog is built and nothing happens.
    if (model.resetProgressDialogTitle != null && model.resetProgressDialogMessage != null) {
        val builder = SmallDialogBuilder()
        builder.withTitle(model.resetProgressDialogTitle)
        builder.withSubtitle(model.resetProgressDialogMessage)
        // The confirming action calls onResetProgressClicked through a safe call, so it does
        // nothing when that callback is null.
        builder.addAction(
            ActionWithTitle(MNString.fromStringRes(2131888096), com.syrino.android.app.callbacks.MNAction { model.onResetProgressClicked?.invoke() })
        )
        // This second action has no callback attached.
        builder.addAction(ActionWithTitle(MNString.fromStringRes(2131886341)))
        builder.show()
    }
}

/**
 * Uses all model defaults: no texts, no image, no progress bar, clickable but with no click
 * callback.
 */
@PreviewLightDark
@Composable
fun CourseProgressComponentMinimalRegularPreview() {
    MNTheme {
        CourseProgressComponent(
            model = CourseProgressModel()
        )
    }
}

@PreviewLightDark
@Composable
fun CourseProgressComponentRegularPreview() {
    MNTheme {
        CourseProgressComponent(
            model = CourseProgressModel(
                currentLessonTitle = "Learn how to connect your vision to reality by heavy lifting...".mnString(),
                currentLessonSubtitle = "4 quests".mnString(),
                currentLessonImageUrl = "https://foo.bar/image.jpg",
                progress = 0.7f,
                showProgressBar = true
            )
        )
    }
}

/**
 * Same as the regular preview but without an image URL, with progress at 0.3.
 */
@PreviewLightDark
@Composable
fun CourseProgressComponentRegularNoImagePreview() {
    MNTheme {
        CourseProgressComponent(
            model = CourseProgressModel(
                currentLessonTitle = "Learn how to connect your vision to reality by heavy lifting...".mnString(),
                currentLessonSubtitle = "4 quests".mnString(),
                progress = 0.3f,
                showProgressBar = true
            )
        )
    }
}

/**
 * Shows the kebab menu through the flag and an empty reset callback. It has no dialog title or
 * message, so showConfirmationDialog with this model would show nothing.
 */
@PreviewLightDark
@Composable
fun CourseProgressComponentCompletedPreview() {
    MNTheme {
        CourseProgressComponent(
            model = CourseProgressModel(
                currentLessonTitle = "Congratulations!".mnString(),
                currentLessonSubtitle = "You've completed the course".mnString(),
                currentLessonImageUrl = "https://foo.bar/image.jpg",
                progress = 1f,
                showProgressBar = true,
                isCompleted = true,
                showResetProgressFeatureFlag = true,
                onResetProgressClicked = {}
            )
        )
    }
}
