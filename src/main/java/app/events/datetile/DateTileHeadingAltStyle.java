/*
 * Returns a heading text style from MNTheme's typography as a stateless composable lambda shared
 * through INSTANCE.
 */
package app.events.datetile;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.app.theme.MNTextStyle;
import com.syrino.android.app.theme.MNTheme;

import kotlin.jvm.functions.Function2;

public final class DateTileHeadingAltStyle implements Function2
{
    public static final DateTileHeadingAltStyle INSTANCE = new DateTileHeadingAltStyle();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        composer.startReplaceGroup(-1195648947);
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventStart(-1195648947, changed, -1, "com.syrino.android.features.events.components.datetile.DateTileSize.<anonymous> (DateTileSize.kt:52)");
        }

        // This reads getHeading4, the same style DateTileHeading4Style returns. The two lambdas
        // are separate objects, so editing one leaves the other unchanged.
        MNTextStyle textStyle = MNTheme.INSTANCE.getTypography(composer, 6).getHeading4();
        if (ComposerKt.isTraceInProgress())
        {
            ComposerKt.traceEventEnd();
        }

        composer.endReplaceGroup();
        // The style is returned as it is, with no copy or override made here.
        return textStyle;
    }
}
