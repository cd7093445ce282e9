/*
 * One function class covers two composable calls, chosen by variant. The constructor taking a row
 * scope and two strings fixes variant 0, and invoke then draws a GameCenterCard. The constructor
 * taking an avatar stack model, style and modifier fixes variant 1, and invoke then draws an
 * AvatarStackComponent. The three Object fields and the int field mean different things in each
 * variant, so each branch casts them back to the types its constructor stored. Both branches
 * ignore the incoming changed value and use stored flags with bit 0 set.
 */
package app.gamification.compose;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.features.gamification.screens.GameCenterScreenKt;
import com.syrino.android.ui.compose.components.avatar.AvatarSize;
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackComponentKt;
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel;
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class GameCenterRowLambda implements Function2 {
    // 0 renders a game center card, otherwise an avatar stack
    public final int variant;

    /**
     * Holds the row scope in variant 0 and the avatar stack model otherwise; only the matching
     * branch of invoke may cast it.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Holds the card count in variant 0 but the changed flags in variant 1.
     */
    public final int intValue;

    public final long longValue;

    /**
     * Holds the changed flags in variant 0 but the defaults mask in variant 1, because the two
     * constructors swap the roles of intValue and extraFlags.
     */
    public final int extraFlags;

    public GameCenterRowLambda(AvatarStackModel avatarStackModel, AvatarStackStyle avatarStackStyle, Modifier modifier, long longValue, int changed, int defaults) {
        this.variant = 1;
        this.first = avatarStackModel;
        this.second = avatarStackStyle;
        this.third = modifier;
        this.longValue = longValue;
        this.intValue = changed;
        this.extraFlags = defaults;
    }

    public GameCenterRowLambda(RowScopeInstance rowScopeInstance, MNString title, MNString subtitle, int count, long longValue, int changed) {
        this.variant = 0;
        this.first = rowScopeInstance;
        this.second = title;
        this.third = subtitle;
        this.intValue = count;
        this.longValue = longValue;
        this.extraFlags = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                AvatarSize avatarSize = GameCenterScreenKt.avatarSize;
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.extraFlags | 1);
                long cardValue = this.longValue;
                int count = this.intValue;
                GameCenterScreenKt.GameCenterCard((RowScopeInstance) this.first, (MNString) this.second, (MNString) this.third, count, cardValue, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            default:
                Composer stackComposer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Variant 1 keeps its changed flags in intValue, so that field, not extraFlags,
                // gets bit 0 set here. extraFlags passes through untouched as the defaults mask.
                int stackChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.intValue | 1);
                long stackValue = this.longValue;
                int defaults = this.extraFlags;
                AvatarStackComponentKt.AvatarStackComponent_ww6aTOc((AvatarStackModel) this.first, (AvatarStackStyle) this.second, (Modifier) this.third, stackValue, stackComposer, stackChangedFlags, defaults);
                return Unit.INSTANCE;
        }
    }
}
