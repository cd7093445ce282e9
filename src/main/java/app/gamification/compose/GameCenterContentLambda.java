/*
 * Holds every argument of a SupplementalDataRender call so that the call can be run again as a
 * two-argument function taking a composer and a changed value. The call receives the stored
 * network scope, person, three flags, item list and action callback. invoke ignores the incoming
 * changed value and passes the stored changed flags instead, after setting bit 0 and running them
 * through updateChangedFlags.
 */
package app.gamification.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.scope.MNNetworkScope;
import com.syrino.android.data.models.Person;
import com.syrino.android.features.gamification.screens.GameCenterScreenKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GameCenterContentLambda implements Function2 {
    public final MNNetworkScope networkScope;
    public final Person person;
    public final boolean primaryFlag;
    public final boolean secondaryFlag;
    public final boolean tertiaryFlag;
    public final List items;
    public final Function0 onAction;
    /**
     * Changed flags captured at construction; invoke sets their lowest bit before use, so a stored
     * 4 becomes 5.
     */
    public final int changed;

    public GameCenterContentLambda(MNNetworkScope networkScope, Person person, boolean primaryFlag, boolean secondaryFlag, boolean tertiaryFlag, List items, Function0 onAction, int changed) {
        this.networkScope = networkScope;
        this.person = person;
        this.primaryFlag = primaryFlag;
        this.secondaryFlag = secondaryFlag;
        this.tertiaryFlag = tertiaryFlag;
        this.items = items;
        this.onAction = onAction;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        AvatarSize avatarSize = GameCenterScreenKt.avatarSize;
        // For example, a stored value of 0 becomes 1 before updateChangedFlags sees it; changedArg
        // plays no part in this value.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        GameCenterScreenKt.SupplementalDataRender(this.networkScope, this.person, this.primaryFlag, this.secondaryFlag, this.tertiaryFlag, this.items, this.onAction, composer, iUpdateChangedFlags);
        return Unit.INSTANCE;
    }
}
