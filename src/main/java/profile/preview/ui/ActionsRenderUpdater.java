/*
 * Re-invokes one of two composables with the arguments it captured, each time Compose calls it
 * with a Composer. The constructor that is used fixes kind: the first stores three callbacks for
 * the profile preview actions, and the second stores a user scope and a gamification summary for
 * the recognize button. The two generic slots hold different types depending on kind. invoke casts
 * them back to match, so a slot paired with the wrong kind fails with a ClassCastException.
 */
package profile.preview.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.scope.MNUserScope;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.profile.models.CurrentUserGamificationSummaryState;
import com.syrino.android.features.profile.screens.ProfileScreenKt;
import com.syrino.android.features.profile.screens.preview.ProfilePreviewScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ActionsRenderUpdater implements Function2 {
    // Selects which composable this instance restarts.
    public final int kind;
    // Holds a callback for kind 0 and the user scope otherwise.
    public final Object scopeOrCallback;
    // Holds a callback for kind 0 and the gamification summary otherwise.
    public final Object summaryOrCallback;
    public final boolean flag;
    public final Person person;
    public final Function1 callback;
    public final int changed;

    /**
     * Kind 0 keeps firstCallback and secondCallback in the two generic slots. They go back to
     * ProfilePreviewScreenKt.actions in that same order.
     */
    public ActionsRenderUpdater(Person person, boolean flag, Function1 callback, Function1 firstCallback, Function1 secondCallback, int changed) {
        this.kind = 0;
        this.person = person;
        this.flag = flag;
        this.callback = callback;
        this.scopeOrCallback = firstCallback;
        this.summaryOrCallback = secondCallback;
        this.changed = changed;
    }

    /**
     * Kind 1 puts its arguments in a different order from the one recognizeButton receives them
     * in. invoke restores that order.
     */
    public ActionsRenderUpdater(MNUserScope mnUserScope, CurrentUserGamificationSummaryState summaryState, boolean flag, Person person, Function1 callback, int changed) {
        this.kind = 1;
        this.scopeOrCallback = mnUserScope;
        this.summaryOrCallback = summaryState;
        this.flag = flag;
        this.person = person;
        this.callback = callback;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object flagsArg) {
        int kind = this.kind;
        final int changed = this.changed;
        Object summaryOrCallback = this.summaryOrCallback;
        final Person person = this.person;
        final Object scopeOrCallback = this.scopeOrCallback;
        final boolean flag = this.flag;
        final Function1 callback = this.callback;
        Composer composer = (Composer) composerArg;
        ((Integer) flagsArg).intValue();
        // Only the two constructors set kind, so it is always 0 or 1, and default handles kind 1.
        switch (kind) {
            case 0:
                final Function1 firstCallback = (Function1) scopeOrCallback;
                final Function1 secondCallback = (Function1) summaryOrCallback;
                // The changed bits are ORed with 1 and passed through updateChangedFlags before
                // the composable is called again. The second invoke argument is unboxed only, and
                // its value is not used.
                ProfilePreviewScreenKt.actions(person, flag, callback, firstCallback, secondCallback, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
            default:
                final MNUserScope mnUserScope = (MNUserScope) scopeOrCallback;
                final CurrentUserGamificationSummaryState summaryState = (CurrentUserGamificationSummaryState) summaryOrCallback;
                ProfileScreenKt.recognizeButton(mnUserScope, summaryState, flag, person, callback, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                return Unit.INSTANCE;
        }
    }
}
