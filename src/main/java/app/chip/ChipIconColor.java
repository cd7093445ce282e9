/*
 * Gives the theme's icon color as a shared stateless composable lambda. invoke opens a replace
 * group, reads the icon color from MNTheme, closes the group, and returns whatever
 * ChipValues.boxColor makes of the raw long. A trace section surrounds the read only while tracing
 * is in progress.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipIconColor implements Function2 {
    public static final ChipIconColor INSTANCE = new ChipIconColor();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(111108983);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(111108983, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipStyle.<anonymous> (ChipStyle.kt:37)");
        }
        long icon = MNTheme.INSTANCE.getColors($composer, 6).getIcon_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return ChipValues.boxColor(icon);
    }
}
