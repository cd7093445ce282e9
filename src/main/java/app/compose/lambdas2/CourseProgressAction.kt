/*
 * Defines the two actions of the course progress component and dispatches them on a
 * CourseProgressModel. Showing the popup calls the model's click callback directly, while a reset
 * goes through a confirmation dialog first.
 */
package app.compose.lambdas2

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder

/** Actions that can be triggered from the course progress component. */
internal sealed interface CourseProgressAction {
    object ShowCourseProgressPopup : CourseProgressAction
    object ResetCourseProgress : CourseProgressAction
}

internal fun CourseProgressModel.onAction(action: CourseProgressAction) {
    when (action) {
        // The reset callback is wrapped in the dialog's action instead of being called here. If
        // onResetProgressClicked is null, that action does nothing.
        CourseProgressAction.ResetCourseProgress -> {
            val builder = SmallDialogBuilder()
            builder.addAction(
                ActionWithTitle(
                    MNString.fromStringRes(R.string.confirm_reset_title),
                    com.syrino.android.app.callbacks.MNAction { this.onResetProgressClicked?.invoke() }
                )
            )
            builder.show()
        }

        is CourseProgressAction.ShowCourseProgressPopup -> {
            // A null callback makes this action a silent no-op.
            this.onCourseProgressClicked?.invoke()
        }
    }
}
