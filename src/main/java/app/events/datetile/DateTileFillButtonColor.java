/*
 * Returns MNTheme's fill-button theme color, boxed as a Color, from a stateless composable lambda
 * shared through INSTANCE. The Composer argument feeds the theme lookup, and the changed number is
 * passed only to tracing.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileFillButtonColor implements Function2
{
    public static final DateTileFillButtonColor INSTANCE = new DateTileFillButtonColor();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The replace group opened here is closed before the return, so the group stays balanced
        // whatever the theme lookup yields.
        composer.startReplaceGroup(10564220);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(10564220, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileStyle.<anonymous> (DateTileStyle.kt:30)");
        }

        long color = MNTheme.INSTANCE.getColors(composer, 6).getFillButtonTheme_0d7_KjU();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return Color.box_impl(color);
    }
}
