/*
 * Renders a fixed course progress preview that has a subtitle but no title, as a stateless
 * singleton Compose lambda whose public invoke unboxes the changed bits and hands them to the
 * private one.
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
public final class SubtitleOnlyPreviewLambda implements Function2 {
    public static final SubtitleOnlyPreviewLambda INSTANCE = new SubtitleOnlyPreviewLambda();

    @Override
    public final Object invoke(Object composer, Object num) {
        invoke((Composer) composer, ((Number) num).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int $changed) {
        // The body is skipped only when the low two bits are 2 and the composer is skipping;
        // otherwise it always draws between optional trace markers.
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1593300326, $changed, -1, "com.syrino.android.features.course.compose.components.ComposableSingletons$CourseProgressComponentKt.lambda-4.<anonymous> (CourseProgressComponent.kt:363)");
            }
            // The title is null, progress is 0.1, and the fifth and eighth flags are true; the
            // trailing 0 and 2 are the changed and default masks.
            CourseProgressComponentKt.CourseProgressComponent(new CourseProgressModel(null, MNString.INSTANCE.fromString("Only Subtitle"), null, 0.1f, true, false, false, true, false, null, null, null, false, null), null, $composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }
}
