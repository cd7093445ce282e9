/*
 * Supplies two composable bodies for a location drill-down fragment, chosen by the variant given
 * at construction. Variant 0 draws the drill-down screen from the fragment's view model and a
 * remembered selection callback. Every other variant draws the title component with themed padding
 * and a remembered call-to-action slot built from the same fragment. Both branches follow the
 * Compose skip check and end by returning Unit.
 */
package location.drilldown;

import references.FunctionReferenceAdapter2;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.data.json.LocationData;
import com.syrino.android.features.location.screens.ComposableSingletons$LocationDrilldownFragmentKt;
import com.syrino.android.features.location.screens.LocationDrilldownFragment;
import com.syrino.android.features.location.screens.LocationDrilldownScreenKt;
import com.syrino.android.features.location.viewmodels.LocationDrilldownFragmentModel;
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KFunction;

public final class LocationDrilldownLambda implements Function2 {

    // 0: screen content, otherwise: title component slot
    public final int variant;

    /**
     * Read on every composition, so the view model and call-to-action slot always come from this
     * fragment instance.
     */
    public final LocationDrilldownFragment fragment;

    public LocationDrilldownLambda(LocationDrilldownFragment locationDrilldownFragment, int i) {
        this.variant = i;
        this.fragment = locationDrilldownFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                // Recomposition work is skipped only when changed&3 is 2 and the composer can
                // skip. Otherwise the screen is emitted.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1738396163, changed, -1, "com.syrino.android.features.location.screens.LocationDrilldownFragment.Screen.<anonymous> (LocationDrilldownFragment.kt:133)");
                    }
                    // The view model is fetched twice. The drill-down model goes straight to the
                    // screen, and the view model itself is the key for the remembered callback.
                    DrilldownSelectionModel<LocationData> drilldownModel = this.fragment.getViewModel().getDrilldownModel();
                    LocationDrilldownFragmentModel viewModel = this.fragment.getViewModel();
                    // The replace group brackets the remembered-value lookup, so the slot is found
                    // at the same position on every recomposition. It must be closed before the
                    // screen is emitted.
                    composer.startReplaceGroup(202359912);
                    boolean changedInstance = composer.changedInstance(viewModel);
                    Object remembered = composer.rememberedValue();
                    // The callback is rebuilt only when the view model instance changes or no
                    // value has been stored yet. Otherwise the screen receives the same callback
                    // object across recompositions.
                    if (changedInstance || remembered == Composer.Companion.getEmpty()) {
                        // The new reference targets the view model's onLocationSelected method and
                        // is written into the composer slot, so later passes reuse it.
                        FunctionReferenceAdapter2 onLocationSelected = new FunctionReferenceAdapter2(0, viewModel, LocationDrilldownFragmentModel.class, "onLocationSelected", "onLocationSelected()V", 0, 24);
                        composer.updateRememberedValue(onLocationSelected);
                        remembered = onLocationSelected;
                    }
                    // The stored value is cast to KFunction here and to Function0 below, so
                    // whatever is remembered must implement both.
                    KFunction function = (KFunction) remembered;
                    composer.endReplaceGroup();
                    LocationDrilldownScreenKt.LocationDrilldownScreen(drilldownModel, (Function0) function, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        // The breaks in each branch all leave the switch, so every path reaches
                        // the single return of Unit.
                        break;
                    }
                } else {
                    composer.skipToGroupEnd();
                    break;
                }
                break;
            default:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                // Same skip rule as the screen branch, applied to the title slot's own changed
                // mask.
                if ((changed2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-976829249, changed2, -1, "com.syrino.android.features.location.screens.LocationDrilldownFragment.TitleComponentSlot.<anonymous> (LocationDrilldownFragment.kt:78)");
                    }
                    TitleModel titleModel = new TitleModel(false, ColorStyle.SEMANTIC, 1, null);
                    MNTheme mNTheme = MNTheme.INSTANCE;
                    // The same changed value is passed to both getSpaces calls.
                    int i = 6;
                    // PaddingValues takes horizontal then vertical, so the title gets spacing150
                    // on the sides and spacing050 above and below.
                    PaddingValues padding = PaddingKt.PaddingValues_YgX7TsA(mNTheme.getSpaces(composer2, i).getSpacing150_D9Ej5fM(), mNTheme.getSpaces(composer2, i).getSpacing050_D9Ej5fM());
                    // The call-to-action slot is a remembered composable lambda keyed by a fixed
                    // id and capturing the fragment, so it is not recreated on each pass. The
                    // default mask 66 sets bits 1 and 6, marking the two null arguments as
                    // defaulted.
                    TitleComponentKt.TitleComponent(titleModel, null, ComposableSingletons$LocationDrilldownFragmentKt.INSTANCE.getLambda_1$app_folxHealthRelease(), ComposableSingletons$LocationDrilldownFragmentKt.INSTANCE.getLambda_2$app_folxHealthRelease(), (Function3) ComposableLambdaKt.rememberComposableLambda(411299107, true, new CallToActionType(this.fragment), composer2, 54), padding, null, composer2, 28032, 66);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                } else {
                    composer2.skipToGroupEnd();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
