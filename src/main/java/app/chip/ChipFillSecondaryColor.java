/*
 * Returns the theme's secondary fill color through a shared stateless composable lambda. The color
 * is read from MNTheme inside a replace group with its own key, and tracing wraps the read only
 * when active. The raw long then goes to ChipValues.boxColor, and that result is returned as the
 * Object Function2 requires.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipFillSecondaryColor implements Function2 {
    public static final ChipFillSecondaryColor INSTANCE = new ChipFillSecondaryColor();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(-634805708);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-634805708, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipStyle.<anonymous> (ChipStyle.kt:35)");
        }
        long fillSecondary = MNTheme.INSTANCE.getColors($composer, 6).getFillSecondary_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return ChipValues.boxColor(fillSecondary);
    }
}
