/*
 * Renders a fixed course progress preview with both messages set, as a stateless singleton Compose
 * lambda. The public invoke unboxes the changed bits and hands them to the private one, which
 * either skips or draws between optional trace markers.
 */
package app.compose.lambdas2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.course.compose.components.CourseProgressComponentKt;
import com.syrino.android.features.course.compose.models.CourseProgressModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: CourseProgressComponent.kt */
public final class CourseCompletedPreviewLambda implements Function2 {
    public static final CourseCompletedPreviewLambda INSTANCE = new CourseCompletedPreviewLambda();

    @Override
    public final Object invoke(Object composer, Object num) {
        invoke((Composer) composer, ((Number) num).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int $changed) {
        // A value of 2 in the low two bits means no argument changed, so the group is skipped only
        // when that holds and the composer is skipping; any other value draws again.
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-508450336, $changed, -1, "com.syrino.android.features.course.compose.components.ComposableSingletons$CourseProgressComponentKt.lambda-3.<anonymous> (CourseProgressComponent.kt:347)");
            }
            // The title and subtitle are set, progress is 0.0 and only the sixth argument is true;
            // the trailing 0 and 2 are the changed and default masks.
            CourseProgressComponentKt.CourseProgressComponent(new CourseProgressModel(MNString.INSTANCE.fromString("You completed every lesson!"), MNString.INSTANCE.fromString("We'll notify you when more material is available."), null, 0.0f, false, true, false, false, false, null, null, null, false, null), null, $composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }
}
