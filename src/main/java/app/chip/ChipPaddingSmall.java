/*
 * Builds the small chip content padding as a stateless composable lambda. invoke reads the
 * spacing050 value from the theme spaces inside a replace group. It then calls
 * ChipValues.paddingValues with that value and 0f. Unlike the medium variant, the second padding
 * value is zero rather than a theme spacing.
 */
package app.chip;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipPaddingSmall implements Function2 {
    public static final ChipPaddingSmall INSTANCE = new ChipPaddingSmall();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(1714354331);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1714354331, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipSize.<anonymous> (ChipSize.kt:46)");
        }
        PaddingValues contentPadding = ChipValues.paddingValues(MNTheme.INSTANCE.getSpaces($composer, 6).getSpacing050_D9Ej5fM(), 0f);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return contentPadding;
    }
}
