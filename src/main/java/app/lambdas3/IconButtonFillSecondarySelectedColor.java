/*
 * Returns the fill-secondary selected color from MNTheme, boxed as a Color. The theme read happens
 * inside a replace group on the supplied Composer, and a trace section surrounds it only when
 * composition tracing is running.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconButtonFillSecondarySelectedColor implements Function2 {
    public static final IconButtonFillSecondarySelectedColor INSTANCE = new IconButtonFillSecondarySelectedColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(-2078806560);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2078806560, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:70)");
        }
        long fillSecondarySelected = MNTheme.INSTANCE.getColors(composer, 6).getFillSecondarySelected_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Must pair with the startReplaceGroup above, so it follows the optional trace end on
        // every path.
        composer.endReplaceGroup();
        return Color.box_impl(fillSecondarySelected);
    }
}
