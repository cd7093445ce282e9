/*
 * Returns the fill-on-image-emphasis color from MNTheme to a Compose caller. The first argument
 * must be a Composer and the second a Number, or a cast throws. One shared INSTANCE serves every
 * caller because the object keeps no state.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class FillOnImageEmphasisColor implements Function2 {
    public static final FillOnImageEmphasisColor INSTANCE = new FillOnImageEmphasisColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(1456732270);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1456732270, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:87)");
        }
        long value = MNTheme.INSTANCE.getColors(composer, 6).getFillOnImageEmphasis_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // Function2 returns Object, so the raw long color is wrapped with Color.box_impl.
        return Color.box_impl(value);
    }
}
