/*
 * Returns the small bold label text style from MNTheme's typography, as a stateless composable
 * lambda shared through INSTANCE. It takes the Composer and a changed-flags number as its two
 * Object arguments.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileLabelSmallBoldStyle implements Function2
{
    public static final DateTileLabelSmallBoldStyle INSTANCE = new DateTileLabelSmallBoldStyle();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(-1738379193);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(-1738379193, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileSize.<anonymous> (DateTileSize.kt:33)");
        }

        // The typography lookup uses the passed Composer, so the style follows whichever MNTheme
        // is in effect where the lambda is invoked.
        MNTextStyle textStyle = MNTheme.INSTANCE.getTypography(composer, 6).getLabelSmallBold();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return textStyle;
    }
}
