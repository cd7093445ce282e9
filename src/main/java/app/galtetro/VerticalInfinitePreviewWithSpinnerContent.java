/*
 * Composable body that shows a vertical GalteTro list for a preview state, with every model flag
 * false and no header or footer. The onLoad callback captures previewState and is rebuilt only
 * when that instance changes. The item and empty content callbacks are created once and then
 * reused from the Composer's remembered slots.
 */
package app.galtetro;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.compose.components.galtetro.GalteTroComponentKt;
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel;

import app.lambda.MultiLambda;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class VerticalInfinitePreviewWithSpinnerContent implements Function2
{
    public final GalteTroPreviewState previewState;

    public VerticalInfinitePreviewWithSpinnerContent(GalteTroPreviewState previewState)
    {
        this.previewState = previewState;
    }

    @Override
    public final Object invoke(Object o, Object o1)
    {
        Composer composer = (Composer) o;
        int changed = ((Number) o1).intValue();
        // When the changed mask reports no change and skipping is allowed, the body is skipped and
        // the earlier output is kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(588411513, changed, -1, "com.syrino.android.ui.compose.components.galtetro.VerticalInfinitePreviewWithSpinner.<anonymous> (GalteTroComponent.kt:381)");
            }
            GalteTroPreviewState previewState = this.previewState;
            // Unlike the button preview, which passes true for the first two flags, this model
            // passes false for all three.
            GalteTroModel model = new GalteTroModel<>(previewState, false, false, false);
            composer.startReplaceGroup(-920746515);
            boolean onLoadChanged = composer.changedInstance(previewState);
            Object onLoadValue = composer.rememberedValue();
            // The slot is refilled on first composition, when it is Empty, and again whenever
            // changedInstance sees a different previewState.
            if (onLoadChanged || onLoadValue == Composer.Companion.getEmpty()) {
                onLoadValue = new GalteTroRefreshFunction(previewState, 1);
                composer.updateRememberedValue(onLoadValue);
            }
            Function1 onLoad = (Function1) onLoadValue;
            composer.startReplaceGroup(-920755095);
            Object itemContentValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // MultiLambda variants 10 and 11 capture nothing, so they are created only when their
            // slots are empty.
            if (itemContentValue == companion.getEmpty()) {
                itemContentValue = new MultiLambda(10);
                composer.updateRememberedValue(itemContentValue);
            }
            Function1 itemContent = (Function1) itemContentValue;
            composer.startReplaceGroup(-920732951);
            Object emptyContentValue = composer.rememberedValue();
            if (emptyContentValue == companion.getEmpty()) {
                emptyContentValue = new MultiLambda(11);
                composer.updateRememberedValue(emptyContentValue);
            }
            Function1 emptyContent = (Function1) emptyContentValue;
            composer.endReplaceGroup();
            // Header and footer are passed as null, and the default mask here differs from the
            // button preview's 540 to match.
            GalteTroComponentKt.VerticalGalteTroComponent(model, onLoad, null, null, null, itemContent,
                    null, null, emptyContent, null, composer, 100859904, 732);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
