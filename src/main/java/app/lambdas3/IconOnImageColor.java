/*
 * Returns the icon-on-image color from MNTheme as a boxed Color. It brackets the read with a
 * replace group on the Composer passed as the first argument.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconOnImageColor implements Function2 {
    public static final IconOnImageColor INSTANCE = new IconOnImageColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // A non-Number second argument throws ClassCastException here, before any group is opened,
        // so the Composer is left untouched.
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(1638465519);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1638465519, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:88)");
        }
        long value = MNTheme.INSTANCE.getColors(composer, 6).getIconOnImage_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return Color.box_impl(value);
    }
}
