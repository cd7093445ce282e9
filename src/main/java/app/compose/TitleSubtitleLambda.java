/*
 * Replays either the Title or the Subtitle composable of a small dialog scope with stored text,
 * choosing between them by case number. Each invoke uses the incoming Composer and the stored
 * changed mask with bit 0 set.
 */
package app.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleSubtitleLambda implements Function2 {

    public final int switchId;
    public final BaseSmallDialogScopeImpl scope;
    public final MNString text;
    public final int changed;

    public TitleSubtitleLambda(BaseSmallDialogScopeImpl scope, MNString text, int changed, int switchId) {
        this.switchId = switchId;
        this.scope = scope;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int id = this.switchId;
        BaseSmallDialogScopeImpl baseSmallDialogScopeImpl = this.scope;
        Composer composer = (Composer) first;
        ((Integer) second).intValue();
        switch (id) {
            case 0:
                baseSmallDialogScopeImpl.Title(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            // Any switchId other than 0, including a negative one, renders Subtitle rather than
            // Title.
            default:
                baseSmallDialogScopeImpl.Subtitle(this.text, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
