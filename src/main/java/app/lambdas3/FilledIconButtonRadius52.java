/*
 * Reads the small corner radius from MNTheme through the supplied Composer and returns it boxed as
 * a Dp. The read sits inside a replace group and, only when composition tracing is running, inside
 * a trace section too.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

/* compiled from: FilledIconButtonSize.kt */
public final class FilledIconButtonRadius52 implements Function2 {
    public static final FilledIconButtonRadius52 INSTANCE = new FilledIconButtonRadius52();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The changed-flags argument is used only for tracing; the radius does not depend on it.
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(2019034083);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2019034083, i, -1, "com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize.<anonymous> (FilledIconButtonSize.kt:52)");
        }
        float small = MNTheme.INSTANCE.getRadii(composer, 6).getSmall_D9Ej5fM();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return Dp.box_impl(small);
    }
}
