/*
 * Composable body, held as one shared instance, that shows DrilldownSelectionComponent with a
 * preview model. When Compose reports the call can be skipped, it skips to the group end.
 * Otherwise it remembers a single DrilldownSelectionModel built from a new SearchModel and
 * PreviewPageableModel, so the same model survives recomposition. It then renders the component
 * with its optional parameters passed as null.
 */
package compose.lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionComponentKt;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.components.drilldownselection.PreviewPageableModel;
import com.syrino.android.ui.components.search.SearchModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DrilldownPreviewComposable implements Function2 {
    public static final DrilldownPreviewComposable INSTANCE = new DrilldownPreviewComposable();

    public DrilldownPreviewComposable() {
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int changed = ((Number) o1).intValue();
        DrilldownSelectionModel drilldownSelectionModel;
        // The body is skipped only when the low two bits of changed are 2 and the composer is
        // skipping. For changed 2 with skipping true it jumps to the group end; for changed 0 it
        // runs.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            // Trace start and end are both guarded by the same check, so events stay paired while
            // a trace is recorded.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(708567388, changed, -1, "com.syrino.android.ui.components.drilldownselection.ComposableSingletons$DrilldownSelectionComponentKt.lambda-1.<anonymous> (DrilldownSelectionComponent.kt:490)");
            }
            composer.startReplaceGroup(1218098644);
            Object rememberedValue = composer.rememberedValue();
            Object drilldownSelectionModel2 = rememberedValue;
            // The model is built only when the slot still holds the empty marker, which happens on
            // first composition. Later passes cast and reuse the stored model.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                Object drilldownSelectionModel3 = new DrilldownSelectionModel(new SearchModel(), PreviewPageableModel.INSTANCE);
                composer.updateRememberedValue(drilldownSelectionModel3);
                drilldownSelectionModel2 = drilldownSelectionModel3;
            }
            drilldownSelectionModel = (DrilldownSelectionModel) drilldownSelectionModel2;
            // The replace group opened before the remember lookup is closed here, before the
            // component is composed outside it.
            composer.endReplaceGroup();
            DrilldownSelectionComponentKt.DrilldownSelectionComponent(drilldownSelectionModel, null, null, null, null, composer, 6, 30);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
