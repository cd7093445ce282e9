/*
 * Lays out a FlowRow whose items come from a shared lambda held by
 * ComposableSingletons$DateTitleComponentKt. The row has 4 dp of padding around it and 4 dp gaps
 * between items, both along a line and between lines. Unlike the style lambdas, it returns Unit
 * and uses a skip check instead of a replace group.
 */
package app.events.datetile;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.FlowLayoutKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.features.events.components.datetile.ComposableSingletons$DateTitleComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DateTitleFlowLayout implements Function2
{
    public static final DateTitleFlowLayout INSTANCE = new DateTitleFlowLayout();

    @Override
    public Object invoke(Object composerArg, Object changedArg)
    {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the changed flags and the composer both allow skipping, the whole body is skipped
        // and the FlowRow from the previous composition is kept.
        if ((changed & 3) == 2 && composer.getSkipping())
        {
            composer.skipToGroupEnd();
        }
        else
        {
            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventStart(1118286947, changed, -1, "com.syrino.android.features.events.components.datetile.ComposableSingletons$DateTitleComponentKt.lambda-4.<anonymous> (DateTitleComponent.kt:143)");
            }

            Modifier.Companion companion = Modifier.Companion_3;
            // One value drives the padding and both gaps, so changing it to 8 makes the padding
            // and the spacing 8 dp together.
            float spacing = (float) 4;
            Modifier modifier = PaddingKt.padding_3ABfNKs(companion, Dp.constructor_impl(spacing));
            Arrangement arrangement = Arrangement.INSTANCE;
            float spacerSize = Dp.constructor_impl(spacing);
            Arrangement.HorizontalOrVertical horizontalArrangement = arrangement.spacedBy_0680j_4(spacerSize);
            float verticalSpacerSize = Dp.constructor_impl(spacing);
            Arrangement.HorizontalOrVertical verticalArrangement = arrangement.spacedBy_0680j_4(verticalSpacerSize);

            // The row content is fetched from the singleton holder on each run rather than built
            // here.
            FlowLayoutKt.FlowRow(modifier, horizontalArrangement, verticalArrangement, 0, 0, null, ComposableSingletons$DateTitleComponentKt.INSTANCE.getLambda_3$app_folxHealthRelease(), composer, 1573302, 56);

            if (ComposerKt.isTraceInProgress())
            {
                ComposerKt.traceEventEnd();
            }
        }

        return Unit.INSTANCE;
    }
}
