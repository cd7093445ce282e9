/*
 * Supplies the small corner radius from MNTheme's radii, boxed as a Dp. The read happens through
 * the passed Composer inside a replace group, and a trace section surrounds it only when
 * composition tracing is on.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

/* compiled from: FilledIconButtonSize.kt */
public final class FilledIconButtonRadius40 implements Function2 {
    public static final FilledIconButtonRadius40 INSTANCE = new FilledIconButtonRadius40();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(-415862865);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-415862865, i, -1, "com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize.<anonymous> (FilledIconButtonSize.kt:40)");
        }
        float small = MNTheme.INSTANCE.getRadii(composer, 6).getSmall_D9Ej5fM();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Must pair with the startReplaceGroup above on every path, so it runs after the optional
        // trace end.
        composer.endReplaceGroup();
        return Dp.box_impl(small);
    }
}
