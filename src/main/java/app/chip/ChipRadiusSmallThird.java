package app.chip;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

/**
 * Supplies the small corner radius from the theme through one shared stateless composable lambda.
 * The float is read inside a replace group and passed to ChipValues.boxDp after the group closes.
 * The result is returned as the Object Function2 needs. Its logic matches the other two
 * small-radius lambdas; only the group key differs.
 */
public final class ChipRadiusSmallThird implements Function2 {
    public static final ChipRadiusSmallThird INSTANCE = new ChipRadiusSmallThird();

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer $composer = (Composer) p1;
        int realChanged = ((Number) p2).intValue();
        $composer.startReplaceGroup(-1034879773);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1034879773, realChanged, -1, "com.syrino.android.ui.compose.components.chip.ChipSize.<anonymous> (ChipSize.kt:70)");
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
