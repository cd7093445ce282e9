/*
 * Stores the arguments of the ten-value GutterActions overload on a small dialog scope, which
 * takes two booleans per action, so the call can be replayed from a Function2. Each invoke passes
 * every stored value unchanged, plus the incoming Composer and the adjusted changed mask. Both
 * switch branches make the identical call, so the case number does not affect the result.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GutterActionsComposable implements Function2 {

    public final int switchId;
    public final BaseSmallDialogScopeImpl scope;
    public final MNString firstLabel;
    public final Function0 firstAction;
    public final boolean firstFlag1;
    public final boolean firstFlag2;
    public final MNString secondLabel;
    public final Function0 secondAction;
    public final SecondGutterStyle secondStyle;
    public final boolean secondFlag1;
    public final boolean secondFlag2;
    public final int changed;

    /**
     * Constructor parameters follow the argument order of GutterActions, then the changed mask,
     * then the case number. Swapping the two boolean pairs or the two labels would compile but
     * change which button gets which value.
     */
    public GutterActionsComposable(BaseSmallDialogScopeImpl scope, MNString firstLabel, Function0 firstAction, boolean firstFlag1, boolean firstFlag2, MNString secondLabel, Function0 secondAction, SecondGutterStyle secondStyle, boolean secondFlag1, boolean secondFlag2, int changed, int switchId) {
        this.switchId = switchId;
        this.scope = scope;
        this.firstLabel = firstLabel;
        this.firstAction = firstAction;
        this.firstFlag1 = firstFlag1;
        this.firstFlag2 = firstFlag2;
        this.secondLabel = secondLabel;
        this.secondAction = secondAction;
        this.secondStyle = secondStyle;
        this.secondFlag1 = secondFlag1;
        this.secondFlag2 = secondFlag2;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int id = this.switchId;
        BaseSmallDialogScopeImpl baseSmallDialogScopeImpl = this.scope;
        int changedFlags = this.changed;
        switch (id) {
            case 0:
                ((Integer) second).intValue();
                // Bit 0 is set on the stored mask before updateChangedFlags. For example, a stored
                // 8 is passed as updateChangedFlags(9).
                baseSmallDialogScopeImpl.GutterActions(this.firstLabel, this.firstAction, this.firstFlag1, this.firstFlag2, this.secondLabel, this.secondAction, this.secondStyle, this.secondFlag1, this.secondFlag2, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
            default:
                ((Integer) second).intValue();
                baseSmallDialogScopeImpl.GutterActions(this.firstLabel, this.firstAction, this.firstFlag1, this.firstFlag2, this.secondLabel, this.secondAction, this.secondStyle, this.secondFlag1, this.secondFlag2, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1));
                return Unit.INSTANCE;
        }
    }
}
