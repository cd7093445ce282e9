/*
 * Returns the theme typography's small label style through a stateless composable lambda. invoke
 * reads the style inside its own replace group and hands it back unchanged, with a trace section
 * only while tracing runs. ChipLabelSmallStyleSecond returns the same style under a different
 * group key.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipLabelSmallStyle implements Function2 {
    public static final ChipLabelSmallStyle INSTANCE = new ChipLabelSmallStyle();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(1268095822);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1268095822, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipSize.<anonymous> (ChipSize.kt:50)");
        }
        MNTextStyle labelSmall = MNTheme.INSTANCE.getTypography($composer, 6).getLabelSmall();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return labelSmall;
    }
}
