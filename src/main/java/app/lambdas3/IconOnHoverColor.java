/*
 * Returns a boxed Color for the icon-on-hover slot. It reads getIcon_0d7_KjU, the same value
 * IconColor returns, so the hover state shows no separate icon color.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconOnHoverColor implements Function2 {
    public static final IconOnHoverColor INSTANCE = new IconOnHoverColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        // The group wraps the theme read so the Composer can track that read in its own slot, and
        // it is closed just before the value is boxed.
        composer.startReplaceGroup(1099050640);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1099050640, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:39)");
        }
        long value = MNTheme.INSTANCE.getColors(composer, 6).getIcon_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return Color.box_impl(value);
    }
}
