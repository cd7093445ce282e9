/*
 * Captures every argument of a GameCenterScreen call, so the call can be run again as a function
 * of a composer and a changed value. The captured arguments are the network scope, the screen
 * model, the padding, the person and supplemental-data states, both action callbacks and the
 * enabled flag. invoke passes the stored fields in constructor order. It replaces the caller's
 * changed value with the stored flags after setting bit 0 and running them through
 * updateChangedFlags, and it hands the stored defaults mask over unchanged.
 */
package app.gamification.compose;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.scope.MNNetworkScope;
import com.syrino.android.features.gamification.models.GameCenterScreenModel;
import com.syrino.android.features.gamification.screens.GameCenterScreenKt;
import com.syrino.android.features.profile.models.PersonState;
import com.syrino.android.features.profile.models.SupplementalDataState;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GameCenterScreenLambda implements Function2 {
    public final MNNetworkScope networkScope;
    public final GameCenterScreenModel model;
    public final PaddingValues paddingValues;
    public final PersonState personState;
    public final SupplementalDataState supplementalDataState;
    public final Function0 onPrimaryAction;
    public final boolean enabled;
    public final Function0 onSecondaryAction;
    /**
     * Flags recorded when the lambda was built; invoke turns a stored 2 into 3 before passing it
     * to updateChangedFlags.
     */
    public final int changed;
    /**
     * Defaults mask passed last; unlike changed, invoke does not alter it.
     */
    public final int defaults;

    public GameCenterScreenLambda(MNNetworkScope networkScope, GameCenterScreenModel model, PaddingValues paddingValues, PersonState personState, SupplementalDataState supplementalDataState, Function0 onPrimaryAction, boolean enabled, Function0 onSecondaryAction, int changed, int defaults) {
        this.networkScope = networkScope;
        this.model = model;
        this.paddingValues = paddingValues;
        this.personState = personState;
        this.supplementalDataState = supplementalDataState;
        this.onPrimaryAction = onPrimaryAction;
        this.enabled = enabled;
        this.onSecondaryAction = onSecondaryAction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        AvatarSize avatarSize = GameCenterScreenKt.avatarSize;
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        GameCenterScreenKt.GameCenterScreen(this.networkScope, this.model, this.paddingValues, this.personState, this.supplementalDataState, this.onPrimaryAction, this.enabled, this.onSecondaryAction, composer, iUpdateChangedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
