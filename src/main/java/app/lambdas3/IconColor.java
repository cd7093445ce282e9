/*
 * Returns the theme's icon color as a boxed Color, read from MNTheme inside a replace group on the
 * given Composer. IconOnHoverColor and IconOnSelectedColor read this same color.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconColor implements Function2 {
    public static final IconColor INSTANCE = new IconColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(-923698892);
        // Start and end trace events are each emitted only while isTraceInProgress is true, so
        // tracing costs nothing when it is off.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-923698892, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:31)");
        }
        long value = MNTheme.INSTANCE.getColors(composer, 6).getIcon_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return Color.box_impl(value);
    }
}
