/*
 * Returns the theme's fill-selected color as a boxed Color. It opens a replace group on the
 * supplied Composer, reads the color from MNTheme, and closes the group before it returns.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class FillSelectedColor implements Function2 {
    public static final FillSelectedColor INSTANCE = new FillSelectedColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        // The key given here is matched by endReplaceGroup below, and the two calls must stay
        // paired on every path through the method.
        composer.startReplaceGroup(-1262858270);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1262858270, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:46)");
        }
        long value = MNTheme.INSTANCE.getColors(composer, 6).getFillSelected_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return Color.box_impl(value);
    }
}
