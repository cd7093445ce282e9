/*
 * Supplies MNTheme's muted icon color as a boxed Color. The colors are read through the given
 * Composer inside a replace group, and the read is traced only while composition tracing is
 * active.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconButtonIconMutedColor implements Function2 {
    public static final IconButtonIconMutedColor INSTANCE = new IconButtonIconMutedColor();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(138251047);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(138251047, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:55)");
        }
        long iconMuted = MNTheme.INSTANCE.getColors(composer, 6).getIconMuted_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        // The color is a packed long, so it is boxed here to satisfy Function2's Object return
        // type.
        return Color.box_impl(iconMuted);
    }
}
