/*
 * Returns the theme's small corner radius as a stateless composable lambda. invoke reads the
 * radius in dp from MNTheme radii inside a replace group with its own key. After closing the
 * group, it hands the float to ChipValues.boxDp. ChipRadiusSmallSecond and ChipRadiusSmallThird
 * return the same radius under different keys.
 */
package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class ChipRadiusSmallFirst implements Function2 {
    public static final ChipRadiusSmallFirst INSTANCE = new ChipRadiusSmallFirst();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(1153029551);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1153029551, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipSize.<anonymous> (ChipSize.kt:44)");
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
