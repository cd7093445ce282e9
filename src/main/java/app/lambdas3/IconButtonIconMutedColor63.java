/*
 * Returns the muted icon color from MNTheme, boxed as a Color. The lookup runs within a replace
 * group on the passed Composer and is wrapped in trace events only when tracing is in progress.
 */
package app.lambdas3;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class IconButtonIconMutedColor63 implements Function2 {
    public static final IconButtonIconMutedColor63 INSTANCE = new IconButtonIconMutedColor63();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // The changed-flags argument only feeds tracing; the returned color does not depend on it.
        int i = ((Number) o1).intValue();
        composer.startReplaceGroup(1832080240);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1832080240, i, -1, "com.syrino.android.ui.compose.components.iconbutton.IconButtonStyle.<anonymous> (IconButtonStyle.kt:63)");
        }
        long iconMuted = MNTheme.INSTANCE.getColors(composer, 6).getIconMuted_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return Color.box_impl(iconMuted);
    }
}
