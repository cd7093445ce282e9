/*
 * Builds the two composable bodies of the private responses settings screen, chosen by kind. Kind
 * 0 draws the list: it reads list state, pageable model, custom fields and scroll target from the
 * fragment's view model and passes them, with a remembered edit callback, to
 * PrivateResponsesScreen. Any other kind draws the title bar through TitleComponent with
 * theme-based padding and a title slot built from PrivateResponsesTitleSlot. Both bodies can skip
 * when Compose reports no change, and both bracket their work in optional trace events.
 */
package app.settings.plan;

import app.securetext.FunctionReferenceAdapter;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.features.customfields.models.CustomField;
import com.syrino.android.features.profile.models.CustomFieldsPageableModel;
import com.syrino.android.features.settings.fragments.ComposableSingletons$SettingsPrivateResponsesFragmentKt;
import com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment;
import com.syrino.android.features.settings.screens.PrivateResponsesScreenKt;
import com.syrino.android.features.settings.viewmodels.SettingsPrivateResponsesFragmentModel;
import com.syrino.android.ui.compose.components.galtetro.GalteTroModel;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;
import com.syrino.android.ui.compose.components.title.TitleModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.reflect.KFunction;

/**
 * Composable lambdas of SettingsPrivateResponsesFragment (screen body and title slot), selected by kind.
 */
public final class PrivateResponsesComposable implements Function2 {
    public final int kind;
    public final SettingsPrivateResponsesFragment fragment;

    /**
     * Only the fragment is captured, so each execution reads whatever getViewModel returns at that
     * time.
     */
    public PrivateResponsesComposable(SettingsPrivateResponsesFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (kind) {
            case 0:
                {
                    Composer composer = (Composer) o;
                    int changed = ((Number) o1).intValue();
                    // Low bits equal to 2 mean no input changed and no run is forced. If the
                    // composer also allows skipping, the list keeps its last output.
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-1186221769, changed, -1,
                                    "com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment.Screen.<anonymous> (SettingsPrivateResponsesFragment.kt:152)");
                        }
                        SettingsPrivateResponsesFragment fragment = this.fragment;
                        // All view model values are read before PrivateResponsesScreen is called,
                        // so the screen gets the values current at this pass.
                        LazyListState lazyListState = fragment.getViewModel().getLazyListState();
                        GalteTroModel<Long, CustomField> galteTroModel = fragment.getViewModel()
                                .getGalteTroModel();
                        CustomFieldsPageableModel customFields = fragment.getViewModel().getCustomFields();
                        SettingsPrivateResponsesFragmentModel viewModel = fragment.getViewModel();
                        // The replace group scopes the remembered callback to this call site.
                        // endReplaceGroup below closes it before the screen is composed, keeping
                        // the group structure balanced.
                        composer.startReplaceGroup(1171820915);
                        boolean changedInstance = composer.changedInstance(viewModel);
                        // Reference to viewModel::onCustomFieldEdit, remembered per view model instance
                        Object onEdit = composer.rememberedValue();
                        // A new function reference is made only on the first pass, when the slot
                        // still holds the Empty marker, or when a different view model instance
                        // arrives. Otherwise the stored reference is reused, so
                        // PrivateResponsesScreen receives the same callback object on each pass.
                        if (changedInstance || onEdit == Composer.Companion.getEmpty()) {
                            onEdit = new FunctionReferenceAdapter(1, viewModel, SettingsPrivateResponsesFragmentModel.class,
                                    "onCustomFieldEdit",
                                    "onCustomFieldEdit(Lcom/syrino/android/features/customfields/models/CustomField;)V",
                                    0, 15);
                            composer.updateRememberedValue(onEdit);
                        }
                        // The remembered value comes back as Object, so it is cast to KFunction
                        // here and to Function1 when passed on.
                        KFunction function = (KFunction) onEdit;
                        composer.endReplaceGroup();
                        PrivateResponsesScreenKt.PrivateResponsesScreen(lazyListState, galteTroModel,
                                customFields, (Function1) function, fragment.getViewModel().getCustomFieldScrollTargetState(),
                                composer, 0, 0);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) o;
                    int changed = ((Number) o1).intValue();
                    if ((changed & 3) == 2 && composer.getSkipping()) {
                        composer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(1199473657, changed, -1,
                                    "com.syrino.android.features.settings.fragments.SettingsPrivateResponsesFragment.TitleComponentSlot.<anonymous> (SettingsPrivateResponsesFragment.kt:95)");
                        }
                        // The title is not remembered, so a new TitleModel and padding are built
                        // on every run of this body.
                        TitleModel model = new TitleModel(false, ColorStyle.SEMANTIC);
                        MNTheme theme = MNTheme.INSTANCE;
                        // This is the two-value padding form, taking spacing150 as horizontal and
                        // spacing050 as vertical padding.
                        PaddingValues padding = PaddingKt.PaddingValues_YgX7TsA(theme.getSpaces(composer, 6)
                                .getSpacing150_D9Ej5fM(), theme.getSpaces(composer, 6).getSpacing050_D9Ej5fM());
                        ComposableSingletons$SettingsPrivateResponsesFragmentKt singletons = ComposableSingletons$SettingsPrivateResponsesFragmentKt.INSTANCE;
                        // Two singleton lambdas fill fixed slots. The third is a composable lambda
                        // remembered under its key, so the same holder survives recompositions
                        // while its body is updated to the newly built PrivateResponsesTitleSlot.
                        TitleComponentKt.TitleComponent(model, null, singletons.getLambda_1$app_folxHealthRelease(),
                                singletons.getLambda_2$app_folxHealthRelease(),
                                (Function3) ComposableLambdaKt.rememberComposableLambda(-1924766627, true,
                                new PrivateResponsesTitleSlot(this.fragment), composer, 54), padding, null, composer, 28032, 66);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
