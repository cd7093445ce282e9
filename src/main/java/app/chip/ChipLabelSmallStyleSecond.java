/*
 * Yields the same small label style as ChipLabelSmallStyle, read from MNTheme typography inside a
 * replace group. Its group key differs, so each use is tracked as a separate group by the
 * composer. The style object is returned unchanged, and tracing brackets the read only when it is
 * active.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipLabelSmallStyleSecond implements Function2 {
    public static final ChipLabelSmallStyleSecond INSTANCE = new ChipLabelSmallStyleSecond();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(940947658);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(940947658, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipSize.<anonymous> (ChipSize.kt:63)");
        }
        MNTextStyle labelSmall = MNTheme.INSTANCE.getTypography($composer, 6).getLabelSmall();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return labelSmall;
    }
}
