/*
 * Returns the primary text color from MNTheme's colors, boxed as a Color, as a stateless
 * composable lambda reached through INSTANCE.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileTextPrimaryColor implements Function2
{
    public static final DateTileTextPrimaryColor INSTANCE = new DateTileTextPrimaryColor();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        // Both arguments arrive as Object because this class implements the untyped Function2, so
        // a caller passing other types gets a ClassCastException here or on the next line.
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(1347705523);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(1347705523, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileStyle.<anonymous> (DateTileStyle.kt:40)");
        }

        long color = MNTheme.INSTANCE.getColors(composer, 6).getTextPrimary_0d7_KjU();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        // Boxing turns the long color into an Object return value.
        return Color.box_impl(color);
    }
}
