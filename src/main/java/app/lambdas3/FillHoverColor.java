/*
 * Returns the theme's fill-hover color to a Compose caller. The Composer comes in as the first
 * argument, the color is read from MNTheme inside a replace group, and the long result is boxed as
 * a Color object.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class FillHoverColor implements Function2 {
    public static final FillHoverColor INSTANCE = new FillHoverColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The int is used only as the flags argument of the trace event, and only while tracing is
        // on.
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(917317391);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(917317391, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:38)");
        }
        long value = MNTheme.INSTANCE.getColors(composer, 6).getFillHover_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return Color.box_impl(value);
    }
}
