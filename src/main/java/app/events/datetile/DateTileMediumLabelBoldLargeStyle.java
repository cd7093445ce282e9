/*
 * Returns MNTheme's medium bold label text style as a stateless composable lambda reached through
 * INSTANCE.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileMediumLabelBoldLargeStyle implements Function2
{
    public static final DateTileMediumLabelBoldLargeStyle INSTANCE = new DateTileMediumLabelBoldLargeStyle();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(-980819794);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(-980819794, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileSize.<anonymous> (DateTileSize.kt:51)");
        }

        // This reads getLabelMediumBold, the same style DateTileMediumLabelBoldStyle returns, not
        // a separate large variant. The two lambdas differ only in group key and trace label.
        MNTextStyle textStyle = MNTheme.INSTANCE.getTypography(composer, 6).getLabelMediumBold();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        // The group ends before the return, so the composer's group structure stays balanced.
        composer.endReplaceGroup();
        return textStyle;
    }
}
