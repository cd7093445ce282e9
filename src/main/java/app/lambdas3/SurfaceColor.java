/*
 * Returns the theme's surface color as a boxed Color, read from MNTheme between startReplaceGroup
 * and endReplaceGroup on the Composer given as the first argument.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class SurfaceColor implements Function2 {
    public static final SurfaceColor INSTANCE = new SurfaceColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(-1105432141);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1105432141, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:30)");
        }
        // Only this getter differs among these color objects; the group handling, tracing and
        // boxing around it are the same in each.
        long value = MNTheme.INSTANCE.getColors(composer, 6).getSurface_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return Color.box_impl(value);
    }
}
