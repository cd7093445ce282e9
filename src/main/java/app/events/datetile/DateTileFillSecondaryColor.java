/*
 * Returns the secondary fill color from MNTheme's colors, boxed as a Color, as a stateless
 * composable lambda used through its single INSTANCE.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileFillSecondaryColor implements Function2
{
    public static final DateTileFillSecondaryColor INSTANCE = new DateTileFillSecondaryColor();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        // The changed flags are only forwarded to traceEventStart, and the result does not depend
        // on them.
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(-178007265);
        // Trace start and trace end are each guarded by isTraceInProgress, so they run as a pair
        // only while tracing is on.
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(-178007265, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileStyle.<anonymous> (DateTileStyle.kt:48)");
        }

        long color = MNTheme.INSTANCE.getColors(composer, 6).getFillSecondary_0d7_KjU();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return Color.box_impl(color);
    }
}
