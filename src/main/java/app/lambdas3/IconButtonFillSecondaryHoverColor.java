/*
 * Supplies the fill-secondary hover color from MNTheme as a boxed Color. It reads the theme colors
 * through the passed Composer within a replace group, emitting trace start and end events around
 * the read only while composition tracing is active.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconButtonFillSecondaryHoverColor implements Function2 {
    public static final IconButtonFillSecondaryHoverColor INSTANCE = new IconButtonFillSecondaryHoverColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The second argument is the caller's changed-flags int; it reaches only the trace event.
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(-45188655);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-45188655, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:62)");
        }
        long fillSecondaryHover = MNTheme.INSTANCE.getColors(composer, 6).getFillSecondaryHover_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return Color.box_impl(fillSecondaryHover);
    }
}
