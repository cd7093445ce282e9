/*
 * Returns the heading4 text style from MNTheme's typography for the current composition, as a
 * stateless composable lambda reached through INSTANCE.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileHeading4Style implements Function2
{
    public static final DateTileHeading4Style INSTANCE = new DateTileHeading4Style();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(-1885570196);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(-1885570196, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileSize.<anonymous> (DateTileSize.kt:43)");
        }

        // The lookup sits inside the replace group opened above, and that group is closed before
        // the style is returned. It is the same style that DateTileHeadingAltStyle returns.
        MNTextStyle textStyle = MNTheme.INSTANCE.getTypography(composer, 6).getHeading4();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return textStyle;
    }
}
