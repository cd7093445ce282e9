/*
 * Reads the fill-button theme color from MNTheme's colors for the current composition and returns
 * it boxed as a Color, as a stateless composable lambda reached through INSTANCE.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileFillButtonAltColor implements Function2
{
    public static final DateTileFillButtonAltColor INSTANCE = new DateTileFillButtonAltColor();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(1892578097);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(1892578097, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileStyle.<anonymous> (DateTileStyle.kt:38)");
        }

        // This uses the same getter as DateTileFillButtonColor, so both lambdas yield the same
        // color under any theme.
        long color = MNTheme.INSTANCE.getColors(composer, 6).getFillButtonTheme_0d7_KjU();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        // Color.box_impl wraps the packed long because invoke must return an Object.
        return Color.box_impl(color);
    }
}
