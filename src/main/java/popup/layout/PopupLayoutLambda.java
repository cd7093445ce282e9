/*
 * Each instance fixes the visibility, dismissibility and dismiss callback seen when it was built.
 * A restart therefore re-runs BackDrop with those values, not newer ones from a later composition.
 */
package popup.layout;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.ui.compose.components.popups.PopupLayoutKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that re-runs BackDrop with the arguments captured from the last composition.
 */
public final class PopupLayoutLambda implements Function2 {

    public final boolean visible;

    public final boolean dismissible;

    public final Function0 onDismiss;

    /**
     * Kept so each restart can rebuild BackDrop's change mask from the original call.
     */
    public final int changedFlags;

    public PopupLayoutLambda(boolean z, boolean z2, Function0 function0, int i) {
        this.visible = z;
        this.dismissible = z2;
        this.onDismiss = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The lowest bit is set before updateChangedFlags so the restarted BackDrop is forced to
        // run. The composer comes from the first argument.
        PopupLayoutKt.BackDrop(this.visible, this.dismissible, this.onDismiss, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return Unit.INSTANCE;
    }
}
