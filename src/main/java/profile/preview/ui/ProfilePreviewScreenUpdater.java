package profile.preview.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.ProfilePreviewModel;
import com.syrino.android.features.profile.models.SupplementalDataState;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Re-invokes ProfilePreviewScreen with every argument it captured at construction, each time
 * Compose calls it with a Composer. The model, states, modifier and four callbacks are passed
 * through in the order they were stored. No field is ever reassigned, so each invocation repeats
 * the same call.
 */
public final class ProfilePreviewScreenUpdater implements Function2 {
    public final ProfilePreviewModel model;
    public final PersonState personState;
    public final SupplementalDataState supplementalData;
    public final Modifier modifier;
    public final Function1 firstAction;
    public final Function1 secondAction;
    public final Function1 thirdAction;
    public final Function1 fourthAction;
    public final int changed;
    /**
     * Passed through unchanged, unlike changed, which has bit 1 ORed in on every call.
     */
    public final int defaults;

    public ProfilePreviewScreenUpdater(ProfilePreviewModel profilePreviewModel, PersonState personState, SupplementalDataState supplementalDataState, Modifier modifier, Function1 firstAction, Function1 secondAction, Function1 thirdAction, Function1 fourthAction, int changed, int defaults) {
        this.model = profilePreviewModel;
        this.personState = personState;
        this.supplementalData = supplementalDataState;
        this.modifier = modifier;
        this.firstAction = firstAction;
        this.secondAction = secondAction;
        this.thirdAction = thirdAction;
        this.fourthAction = fourthAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        ProfilePreviewModel profilePreviewModel = this.model;
        int changed = this.changed;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // The Composer comes from the first invoke argument. The second argument is unboxed and
        // then ignored, so a non-Integer value throws before this call runs.
        ProfilePreviewScreenKt.ProfilePreviewScreen(profilePreviewModel, this.personState, this.supplementalData, this.modifier, this.firstAction, this.secondAction, this.thirdAction, this.fourthAction, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1), this.defaults);
        return Unit.INSTANCE;
    }
}
