/*
 * Returns MNTheme's fill-secondary color, boxed as a Color, for the calling composable. The color
 * lookup runs inside a replace group on the given Composer and is wrapped in trace events only
 * when tracing is in progress.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconButtonFillSecondaryColor implements Function2 {
    public static final IconButtonFillSecondaryColor INSTANCE = new IconButtonFillSecondaryColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(1586257894);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1586257894, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:54)");
        }
        long fillSecondary = MNTheme.INSTANCE.getColors(composer, 6).getFillSecondary_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // Compose colors are packed into a long, so the value is boxed to fit Function2's Object
        // return.
        return Color.box_impl(fillSecondary);
    }
}
