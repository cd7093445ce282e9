/*
 * Returns the text-on-button theme color from MNTheme's colors, boxed as a Color, as a stateless
 * composable lambda shared through INSTANCE.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileTextOnButtonColor implements Function2
{
    public static final DateTileTextOnButtonColor INSTANCE = new DateTileTextOnButtonColor();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The start and end of the group surround just the theme read, and the same key is used
        // for tracing.
        composer.startReplaceGroup(-261872067);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(-261872067, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileStyle.<anonymous> (DateTileStyle.kt:31)");
        }

        // The color comes back as a packed long. It is read inside the replace group and boxed
        // only after the group is closed.
        long color = MNTheme.INSTANCE.getColors(composer, 6).getTextOnButtonTheme_0d7_KjU();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return Color.box_impl(color);
    }
}
