/*
 * Builds the chip content padding for the large variant as a stateless composable lambda. invoke
 * reads the spacing100 value from the theme spaces within a replace group and passes that single
 * value to ChipValues.paddingValues. It returns the result. Tracing surrounds the work only when
 * active, and one shared INSTANCE serves all callers.
 */
package app.chip;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipPaddingLarge implements Function2 {
    public static final ChipPaddingLarge INSTANCE = new ChipPaddingLarge();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(-473554993);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-473554993, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipSize.<anonymous> (ChipSize.kt:72)");
        }
        MNTheme theme = MNTheme.INSTANCE;
        PaddingValues contentPadding = ChipValues.paddingValues(theme.getSpaces($composer, 6).getSpacing100_D9Ej5fM());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return contentPadding;
    }
}
