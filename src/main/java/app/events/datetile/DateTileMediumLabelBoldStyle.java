/*
 * Returns the medium bold label text style from MNTheme's typography, as a stateless composable
 * lambda whose single INSTANCE can be shared by any caller.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileMediumLabelBoldStyle implements Function2
{
    public static final DateTileMediumLabelBoldStyle INSTANCE = new DateTileMediumLabelBoldStyle();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The replace group opened here wraps only the typography lookup and is closed again
        // before returning.
        composer.startReplaceGroup(-75666611);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(-75666611, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileSize.<anonymous> (DateTileSize.kt:42)");
        }

        // The style depends only on the theme seen through the Composer, not on the changed flags.
        MNTextStyle textStyle = MNTheme.INSTANCE.getTypography(composer, 6).getLabelMediumBold();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        return textStyle;
    }
}
