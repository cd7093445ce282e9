/*
 * Gives the theme's text-on-image color as a stateless composable lambda. invoke reads the color
 * from MNTheme inside a replace group with its own key and records a trace section only when
 * tracing runs. It returns ChipValues.boxColor applied to the raw long, and one INSTANCE serves
 * all callers.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipTextOnImageColor implements Function2 {
    public static final ChipTextOnImageColor INSTANCE = new ChipTextOnImageColor();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(1398179696);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1398179696, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipStyle.<anonymous> (ChipStyle.kt:46)");
        }
        long textOnImage = MNTheme.INSTANCE.getColors($composer, 6).getTextOnImage_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return ChipValues.boxColor(textOnImage);
    }
}
