/*
 * Provides the theme's icon-on-image color as a stateless composable lambda behind one shared
 * INSTANCE. The color is read from MNTheme within a replace group that has its own key. A trace
 * section covers the read only when tracing is active. ChipValues.boxColor receives the raw long
 * after the group closes.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipIconOnImageColor implements Function2 {
    public static final ChipIconOnImageColor INSTANCE = new ChipIconOnImageColor();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(-967855374);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-967855374, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipStyle.<anonymous> (ChipStyle.kt:47)");
        }
        long iconOnImage = MNTheme.INSTANCE.getColors($composer, 6).getIconOnImage_0d7_KjU();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return ChipValues.boxColor(iconOnImage);
    }
}
