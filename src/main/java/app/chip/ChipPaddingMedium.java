/*
 * Builds the medium chip content padding as a stateless composable lambda. invoke reads two theme
 * spacings inside one replace group, spacing100 first and spacing050 second. It passes both to
 * ChipValues.paddingValues in that order and returns the result. Swapping the two arguments would
 * swap which padding value gets the larger spacing.
 */
package app.chip;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipPaddingMedium implements Function2 {
    public static final ChipPaddingMedium INSTANCE = new ChipPaddingMedium();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(1890059549);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1890059549, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipSize.<anonymous> (ChipSize.kt:59)");
        }
        MNTheme theme = MNTheme.INSTANCE;
        PaddingValues contentPadding = ChipValues.paddingValues(theme.getSpaces($composer, 6).getSpacing100_D9Ej5fM(), theme.getSpaces($composer, 6).getSpacing050_D9Ej5fM());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return contentPadding;
    }
}
