/*
 * Replays a LoadingSupplementalDataShimmer call with the captured enabled flag when invoked with a
 * composer. It passes the captured changed flags, with bit 0 set and run through
 * updateChangedFlags, in place of the caller's changed value.
 */
package app.gamification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.gamification.screens.GameCenterScreenKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GameCenterToggleLambda implements Function2 {
    public final boolean enabled;
    public final int changed;

    public GameCenterToggleLambda(boolean enabled, int changed) {
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        AvatarSize avatarSize = GameCenterScreenKt.avatarSize;
        // A stored changed value of 6 becomes 7 here.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        GameCenterScreenKt.LoadingSupplementalDataShimmer(this.enabled, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
