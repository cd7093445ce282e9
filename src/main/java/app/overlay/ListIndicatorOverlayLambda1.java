/*
 * Composable lambda body that takes an Integer and draws nothing: when it is not skipped, it only
 * opens and closes a trace event while tracing is on.
 */
package app.overlay;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class ListIndicatorOverlayLambda1 implements Function3 {
    public static final ListIndicatorOverlayLambda1 INSTANCE = new ListIndicatorOverlayLambda1();

    public ListIndicatorOverlayLambda1() {
    }

    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((Integer) obj, (Composer) obj2, ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Integer value, Composer composer, int changed) {
        // The group is skipped when changed & 17 equals 16 and the composer is skipping. For
        // example, changed 16 gives 16, so it may skip, while 17 gives 17 and 0 gives 0, so the
        // body runs.
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-723487686, changed, -1, "com.syrino.android.features.drawer.components.overlay.ComposableSingletons$ListIndicatorOverlayKt.lambda-1.<anonymous> (ListIndicatorOverlay.kt:45)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
