/*
 * Runs a button's action by returning its model to the idle state. Every kind (0, 1, 2 and any
 * other value) takes the same path and ends in markIdle on the stored model. The value of kind
 * therefore picks a branch but not a different result.
 */
package app.settings.plan;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.component.button.ButtonModel;
import com.syrino.android.features.settings.fragments.SettingsCancelFragment;
import com.syrino.android.features.web3.components.ConfirmWalletComposite;
import com.syrino.android.ui.components.todo.base.BaseComponentModel;

import java.io.Serializable;

/**
 * Button actions that return the button to the idle state.
 */
public final class ButtonIdleAction implements MNAction, Serializable {
    public final int kind;
    public final ButtonModel model;

    /**
     * The ButtonModel is used as a BaseComponentModel in runThrows. Because this class is
     * Serializable, serializing an instance also requires this model to be serializable.
     */
    public ButtonIdleAction(ButtonModel model, int kind) {
        this.kind = kind;
        this.model = model;
    }

    @Override
    public final void runThrows() {
        BaseComponentModel model = this.model;
        switch (kind) {
            case 0:
                {
                    SettingsCancelFragment.Companion companion = SettingsCancelFragment.Companion;
                    model.markIdle();
                    return;
                }
            case 1:
                {
                    int stable = ConfirmWalletComposite.$stable;
                    model.markIdle();
                    return;
                }
            case 2:
                {
                    model.markIdle();
                    return;
                }
            default:
                {
                    model.markIdle();
                    return;
                }
        }
    }
}
