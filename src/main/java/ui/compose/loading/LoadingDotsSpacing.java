/*
 * Stateless singleton function that, given a Composer and an int, reads a spacing value from the
 * theme inside a replace group and returns it boxed as a Dp.
 */
package ui.compose.loading;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class LoadingDotsSpacing implements Function2 {
    public static final LoadingDotsSpacing INSTANCE = new LoadingDotsSpacing();

    @Override
    public Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Opens a group that endReplaceGroup closes before the return; the two calls must stay
        // paired or the composer's group structure is broken.
        composer.startReplaceGroup(1648841945);
        // The int argument is used only here, in the trace start, which runs only while
        // composition tracing is active.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1648841945, intValue, -1, "com.syrino.android.ui.compose.components.loadingdots.LoadingDotsSize.<anonymous> (LoadingDotsSize.kt:45)");
        }
        float spacing050_D9Ej5fM = MNTheme.INSTANCE.getSpaces(composer, 6).getSpacing050_D9Ej5fM();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // The spacing is a raw float and is boxed so it can travel through the generic Object
        // result.
        return Dp.box_impl(spacing050_D9Ej5fM);
    }
}
