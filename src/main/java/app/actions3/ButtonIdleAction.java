/*
 * Runs as a serializable action that returns a legacy button to its idle state. Every kind, from 0
 * through the default branch, does the same work: it casts the component's model to
 * LegacyButtonModel and calls markIdle. The kinds differ only in which companion object each
 * branch reads first.
 */
package app.actions3;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.feed.components.events.EventInfoComposite;
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup;
import com.syrino.android.features.payments.screens.PastDuePopup;
import com.syrino.android.ui.components.LegacyButtonComponent;
import com.syrino.android.ui.components.LegacyButtonModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;

import java.io.Serializable;

public final class ButtonIdleAction implements MNAction, Serializable {
    public final int kind;
    public final LegacyButtonComponent component;

    public ButtonIdleAction(LegacyButtonComponent legacyButtonComponent, int i) {
        this.kind = i;
        this.component = legacyButtonComponent;
    }

    @Override
    public final void runThrows() {
        // The model is fetched when the action runs, not when it is built, because the constructor
        // only stores the component; a model swapped in after construction is the one marked idle.
        BaseComponent component = this.component;
        switch (this.kind) {
            case 0:
                ExpiredSubscriptionPopup.Companion companion = ExpiredSubscriptionPopup.Companion;
                ((LegacyButtonModel) component.getModel()).markIdle();
                return;
            case 1:
                ExpiredSubscriptionPopup.Companion companion2 = ExpiredSubscriptionPopup.Companion;
                ((LegacyButtonModel) component.getModel()).markIdle();
                return;
            case 2:
                PastDuePopup.Companion companion3 = PastDuePopup.Companion;
                ((LegacyButtonModel) component.getModel()).markIdle();
                return;
            default:
                EventInfoComposite.Companion companion4 = EventInfoComposite.Companion;
                ((LegacyButtonModel) component.getModel()).markIdle();
                return;
        }
    }
}
