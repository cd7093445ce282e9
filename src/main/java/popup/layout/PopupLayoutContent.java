/*
 * Re-invokes PopupLayout with every argument captured from an earlier composition, so Compose can
 * restart that call on its own. The composer arrives as the first argument of invoke. The stored
 * change and default masks are passed back so PopupLayout treats the restart consistently with the
 * original call.
 */
package popup.layout;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.ui.compose.components.popups.PopupLayoutKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class PopupLayoutContent implements Function2 {

    public final Modifier modifier;

    public final Function0 onDismiss;

    public final Function0 onShown;

    public final Function0 onHidden;

    public final MutableTransitionState transitionState;

    public final boolean dismissible;

    public final boolean showBackDrop;

    public final boolean showConfetti;

    public final Function3 content;

    /**
     * The change mask recorded from the original call. It is adjusted on each restart, never
     * stored back.
     */
    public final int changedFlags;

    /**
     * Marks which PopupLayout parameters used their defaults, and is passed through unchanged.
     */
    public final int defaultFlags;

    /**
     * Argument order must match PopupLayout's parameter order as used in invoke. Swapping the two
     * Function0 callbacks or the three booleans would compile but change behaviour.
     */
    public PopupLayoutContent(Modifier modifier, Function0 function0, Function0 function02, Function0 function03, MutableTransitionState mutableTransitionState, boolean z, boolean z2, boolean z3, Function3 function3, int i, int i2) {
        this.modifier = modifier;
        this.onDismiss = function0;
        this.onShown = function02;
        this.onHidden = function03;
        this.transitionState = mutableTransitionState;
        this.dismissible = z;
        this.showBackDrop = z2;
        this.showConfetti = z3;
        this.content = function3;
        this.changedFlags = i;
        this.defaultFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // OR-ing in 1 sets the lowest bit, which Compose uses to force the restarted call to run
        // rather than skip. For example, changedFlags 4 becomes 5 before updateChangedFlags
        // adjusts it.
        PopupLayoutKt.PopupLayout(this.modifier, this.onDismiss, this.onShown, this.onHidden, this.transitionState, this.dismissible, this.showBackDrop, this.showConfetti, this.content, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), this.defaultFlags);
        return Unit.INSTANCE;
    }
}
