/*
 * Returns the theme's secondary text color through a shared stateless composable lambda. The raw
 * long color is read from MNTheme inside a replace group, and tracing brackets the read only while
 * active. After the group closes, the value goes to ChipValues.boxColor and that result is
 * returned.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipTextSecondaryColor implements Function2 {
    public static final ChipTextSecondaryColor INSTANCE = new ChipTextSecondaryColor();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(-1817823243);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1817823243, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipStyle.<anonymous> (ChipStyle.kt:36)");
        }
        long textSecondary = MNTheme.INSTANCE.getColors($composer, 6).getTextSecondary_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return ChipValues.boxColor(textSecondary);
    }
}
