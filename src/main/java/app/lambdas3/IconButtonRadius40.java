/*
 * Supplies the small radius from MNTheme as a boxed Dp. It opens a replace group on the passed
 * Composer, reads the radii, and closes the group, tracing the read only when composition tracing
 * is on.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

/* compiled from: IconButtonSize.kt */
public final class IconButtonRadius40 implements Function2 {
    public static final IconButtonRadius40 INSTANCE = new IconButtonRadius40();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(1110007091);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1110007091, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonSize.<anonymous> (IconButtonSize.kt:40)");
        }
        float small = MNTheme.INSTANCE.getRadii(composer, 6).getSmall_D9Ej5fM();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Must pair with startReplaceGroup on every path, so it comes after the optional trace
        // end.
        composer.endReplaceGroup();
        return Dp.box_impl(small);
    }
}
