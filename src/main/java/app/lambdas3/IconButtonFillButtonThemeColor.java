/*
 * Supplies the theme's fill-button color as a boxed Color. MNTheme's colors are read through the
 * given Composer inside a replace group, and the read is traced only while composition tracing is
 * on.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconButtonFillButtonThemeColor implements Function2 {
    public static final IconButtonFillButtonThemeColor INSTANCE = new IconButtonFillButtonThemeColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(465365852);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(465365852, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:78)");
        }
        long fillButtonTheme = MNTheme.INSTANCE.getColors(composer, 6).getFillButtonTheme_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the group opened before the read; start and end must pair on every path,
        // including after the trace ends.
        composer.endReplaceGroup();
        return Color.box_impl(fillButtonTheme);
    }
}
