/*
 * Renders a fixed no-content course preview with a title and a hint message, as a stateless
 * singleton Compose lambda whose public invoke unboxes the changed bits and hands them to the
 * private one.
 */
package app.compose.lambdas2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.course.compose.components.CourseNoContentComponentKt;
import com.syrino.android.features.course.compose.models.CourseNoContentModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/* compiled from: CourseNoContentComponent.kt */
public final class NoContentPreviewLambda implements Function2 {
    public static final NoContentPreviewLambda INSTANCE = new NoContentPreviewLambda();

    @Override
    public final Object invoke(Object composer, Object num) {
        invoke((Composer) composer, ((Number) num).intValue());
        return Unit.INSTANCE;
    }

    private void invoke(Composer $composer, int $changed) {
        // A value of 2 in the low two bits means nothing changed, so the body is skipped if the
        // composer allows skipping; any other value always draws again.
        if ((($changed & 3) != 2) || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-860122333, $changed, -1, "com.syrino.android.features.course.compose.components.ComposableSingletons$CourseNoContentComponentKt.lambda-1.<anonymous> (CourseNoContentComponent.kt:75)");
            }
            // The default mask 2 makes the component use its own default for the null second
            // argument, while 0 reports no changed arguments.
            CourseNoContentComponentKt.CourseNoContentComponent(new CourseNoContentModel(MNString.INSTANCE.fromString("No Visible Content Here"), MNString.INSTANCE.fromString("Please add some content in your web browser to see it here.")), null, $composer, 0, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        $composer.skipToGroupEnd();
    }
}
