/*
 * Returns the large label text style from MNTheme's typography, as a stateless composable lambda
 * used through its single INSTANCE.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileLabelLargeStyle implements Function2
{
    public static final DateTileLabelLargeStyle INSTANCE = new DateTileLabelLargeStyle();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        // The changed flags arrive boxed as a Number and are only handed to tracing.
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(-2030765018);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(-2030765018, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileSize.<anonymous> (DateTileSize.kt:34)");
        }

        MNTextStyle textStyle = MNTheme.INSTANCE.getTypography(composer, 6).getLabelLarge();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        // Closing the replace group before returning keeps it paired with startReplaceGroup on the
        // single exit path.
        composer.endReplaceGroup();
        return textStyle;
    }
}
