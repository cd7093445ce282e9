/*
 * Composable body that shows a vertical GalteTro list for a preview state. The model is built with
 * its first two flags true, and header and footer callbacks are passed. Each callback is kept in
 * the Composer's remembered slots, so recomposition reuses it instead of allocating again.
 * Callbacks that capture previewState are rebuilt when a different instance arrives; the
 * MultiLambda ones are built only once. Modifier, arrangement, padding and list state are passed
 * as null and left to the defaults the component applies.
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

public final class VerticalInfinitePreviewWithButtonContent implements Function2
{
    public final GalteTroPreviewState previewState;

    public VerticalInfinitePreviewWithButtonContent(GalteTroPreviewState previewState)
    {
        this.previewState = previewState;
    }

    @Override
    public final Object invoke(Object o, Object o1)
    {
        Composer composer = (Composer) o;
        int changed = ((Number) o1).intValue();
        // Low bits equal to 2 report that nothing changed. If the Composer also allows skipping,
        // the body is skipped and the earlier output is kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end run only while a Compose trace is active, and both sit inside
            // the same branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1171649894, changed, -1, "com.syrino.android.ui.compose.components.galtetro.VerticalInfinitePreviewWithButton.<anonymous> (GalteTroComponent.kt:432)");
            }
            GalteTroPreviewState previewState = this.previewState;
            GalteTroModel model = new GalteTroModel<>(previewState, true, true, false);
            composer.startReplaceGroup(-541030296);
            // Each remembered callback follows the same rule: create and store it when the slot is
            // still Empty on first composition, or when changedInstance sees a different
            // previewState.
            boolean onLoadChanged = composer.changedInstance(previewState);
            Object onLoadValue = composer.rememberedValue();
            if (onLoadChanged || onLoadValue == Composer.Companion.getEmpty()) {
                onLoadValue = new GalteTroRefreshFunction(previewState, 0);
                composer.updateRememberedValue(onLoadValue);
            }
            Function1 onLoad = (Function1) onLoadValue;
            composer.startReplaceGroup(-541055132);
            Object itemContentValue = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // MultiLambda variant 8 captures nothing from the preview state, so it is created only
            // when the slot is empty and reused on every later recomposition.
            if (itemContentValue == companion.getEmpty()) {
                itemContentValue = new MultiLambda(8);
                composer.updateRememberedValue(itemContentValue);
            }
            Function1 itemContent = (Function1) itemContentValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-541046037);
            boolean headerChanged = composer.changedInstance(previewState);
            Object headerValue = composer.rememberedValue();
            if (headerChanged || headerValue == companion.getEmpty()) {
                // Header and footer both wrap previewState through GalteTroCallbackFunction, using
                // variants 0 and 1.
                headerValue = new GalteTroCallbackFunction(previewState, 0);
                composer.updateRememberedValue(headerValue);
            }
            Function2 header = (Function2) headerValue;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-541016014);
            boolean footerChanged = composer.changedInstance(previewState);
            Object footerValue = composer.rememberedValue();
            if (footerChanged || footerValue == companion.getEmpty()) {
                footerValue = new GalteTroCallbackFunction(previewState, 1);
                composer.updateRememberedValue(footerValue);
            }
            Function2 footer = (Function2) footerValue;
            composer.startReplaceGroup(-540993212);
            Object emptyContentValue = composer.rememberedValue();
            if (emptyContentValue == companion.getEmpty()) {
                emptyContentValue = new MultiLambda(9);
                composer.updateRememberedValue(emptyContentValue);
            }
            Function1 emptyContent = (Function1) emptyContentValue;
            composer.endReplaceGroup();
            // The null arguments go with the default mask, so the component supplies its own
            // modifier, arrangement, padding and list state.
            GalteTroComponentKt.VerticalGalteTroComponent(model, onLoad, null, null, null, itemContent,
                    header, footer, emptyContent, null, composer, 100859904, 540);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
