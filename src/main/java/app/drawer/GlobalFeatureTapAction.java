/*
 * Turns a tap on a global feature into a no-argument callback that forwards to one of two handlers
 * held by a GlobalFeatureState. The type is fixed at construction, but the handlers are read from
 * the state at each invoke. A handler set on the state after this object is created is still used.
 */
package app.drawer;

import com.syrino.android.features.drawer.components.globalfeature.GlobalFeatureState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GlobalFeatureTapAction implements Function0 {
    public final int actionType;
    public final GlobalFeatureState featureState;

    /**
     * The constructor takes the state before the type, the reverse of the field order.
     */
    public GlobalFeatureTapAction(GlobalFeatureState state, int type) {
        this.actionType = type;
        this.featureState = state;
    }

    @Override
    public final Object invoke() {
        // 0 runs the selection handler, any other type the reselection handler
        switch (this.actionType) {
            case 0:
                Function0<Unit> selectionHandler = this.featureState.getSelectionHandler();
                // A missing handler makes the tap a no-op, and Unit is still returned so callers
                // see a normal completion.
                if (selectionHandler != null) {
                    selectionHandler.invoke();
                }
                return Unit.INSTANCE;
            default:
                Function0<Unit> reselectionHandler = this.featureState.getReselectionHandler();
                if (reselectionHandler != null) {
                    reselectionHandler.invoke();
                }
                return Unit.INSTANCE;
        }
    }
}
