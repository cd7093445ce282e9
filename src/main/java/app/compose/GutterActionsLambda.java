/*
 * Stores the arguments of the GutterActions overload that takes one boolean per action and replays
 * the call from a Function2. The nine-argument GutterActionsComposable handles the two-boolean
 * overload the same way. There is no case number: every invoke makes the same call with the
 * incoming Composer.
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

public final class GutterActionsLambda implements Function2 {
    public final BaseSmallDialogScopeImpl scope;
    public final MNString firstLabel;
    public final Function0 firstAction;
    public final boolean firstFlag;
    public final MNString secondLabel;
    public final Function0 secondAction;
    public final SecondGutterStyle secondStyle;
    public final boolean secondFlag;
    public final int changed;

    public GutterActionsLambda(BaseSmallDialogScopeImpl scope, MNString firstLabel, Function0 firstAction, boolean firstFlag, MNString secondLabel, Function0 secondAction, SecondGutterStyle secondStyle, boolean secondFlag, int changed) {
        this.scope = scope;
        this.firstLabel = firstLabel;
        this.firstAction = firstAction;
        this.firstFlag = firstFlag;
        this.secondLabel = secondLabel;
        this.secondAction = secondAction;
        this.secondStyle = secondStyle;
        this.secondFlag = secondFlag;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ((Integer) second).intValue();
        // The stored mask gets bit 0 set before updateChangedFlags; for example, a stored 4
        // becomes updateChangedFlags(5).
        this.scope.GutterActions(this.firstLabel, this.firstAction, this.firstFlag, this.secondLabel, this.secondAction, this.secondStyle, this.secondFlag, (Composer) first, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
