package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

/**
 * Yields the same small theme radius as ChipRadiusSmallFirst. It is read from MNTheme radii within
 * a replace group whose key is distinct, so the composer tracks this use separately. The float
 * goes to ChipValues.boxDp after the group ends. Tracing brackets the read only while active.
 */
public final class ChipRadiusSmallSecond implements Function2 {
    public static final ChipRadiusSmallSecond INSTANCE = new ChipRadiusSmallSecond();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(1668860553);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1668860553, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipSize.<anonymous> (ChipSize.kt:57)");
        }
        MNTheme theme = MNTheme.INSTANCE;
        float smallRadius = theme.getRadii($composer, 6).getSmall_D9Ej5fM();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        $composer.endReplaceGroup();
        return ChipValues.boxDp(smallRadius);
    }
}
