/*
 * Turns a course progress model into a runnable MNAction, with one int field choosing which of two
 * behaviours runThrows performs.
 */
package app.compose.lambdas2;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.models.CourseProgressModel;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Course progress action: variant 0 runs the model's reset callback, any other variant shows the
 * confirmation dialog.
 */
public final class CourseProgressAction2 implements MNAction, Serializable {
    public final int variant;
    /**
     * The model is read on each run, so its reset callback is fetched when the action runs, not
     * when it is built.
     */
    public final CourseProgressModel model;

    public CourseProgressAction2(CourseProgressModel courseProgressModel, int variant) {
        this.variant = variant;
        this.model = courseProgressModel;
    }

    /**
     * Variant 0 invokes the reset callback only when the model supplies one, so a null callback
     * makes the action do nothing. Every other variant, negative ones included, calls
     * showConfirmationDialog with the same model.
     */
    @Override
    public final void runThrows() {
        CourseProgressModel courseProgressModel = this.model;
        switch (this.variant) {
            case 0:
                Function0<Unit> onResetProgressClicked = courseProgressModel.getOnResetProgressClicked();
                if (onResetProgressClicked != null) {
                    onResetProgressClicked.invoke();
                }
                return;
            default:
                CourseProgressComponentKt.showConfirmationDialog(courseProgressModel);
                return;
        }
    }
}
