/*
 * Reads MNTheme's muted icon color through the supplied Composer and returns it boxed as a Color.
 * The read sits inside a replace group, with trace start and end events added only while
 * composition tracing runs.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconButtonIconMutedColor71 implements Function2 {
    public static final IconButtonIconMutedColor71 INSTANCE = new IconButtonIconMutedColor71();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(-1130316831);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1130316831, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:71)");
        }
        long iconMuted = MNTheme.INSTANCE.getColors(composer, 6).getIconMuted_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the replace group opened before the read; the two calls must stay paired on every
        // path.
        composer.endReplaceGroup();
        return Color.box_impl(iconMuted);
    }
}
