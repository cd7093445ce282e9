/*
 * Supplies the theme's fill-on-image emphasis color as a stateless composable lambda. invoke reads
 * the color from MNTheme inside its own replace group and records a trace section only while
 * tracing runs. It then passes the raw long to ChipValues.boxColor and returns that result.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipFillOnImageEmphasisColor implements Function2 {
    public static final ChipFillOnImageEmphasisColor INSTANCE = new ChipFillOnImageEmphasisColor();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(-1713770065);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1713770065, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipStyle.<anonymous> (ChipStyle.kt:45)");
        }
        long fillOnImageEmphasis = MNTheme.INSTANCE.getColors($composer, 6).getFillOnImageEmphasis_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        // Boxing happens after the group closes, so only the theme read belongs to the group.
        return ChipValues.boxColor(fillOnImageEmphasis);
    }
}
