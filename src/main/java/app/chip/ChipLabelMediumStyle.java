/*
 * Returns the theme typography's medium label style as a stateless composable lambda. The style is
 * read inside a replace group and returned as is, with no boxing step, unlike the color lambdas.
 * Tracing wraps the read only when active, and one shared INSTANCE serves every caller because the
 * class keeps no state.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipLabelMediumStyle implements Function2 {
    public static final ChipLabelMediumStyle INSTANCE = new ChipLabelMediumStyle();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(-919813502);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-919813502, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipSize.<anonymous> (ChipSize.kt:76)");
        }
        MNTextStyle labelMedium = MNTheme.INSTANCE.getTypography($composer, 6).getLabelMedium();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return labelMedium;
    }
}
