/*
 * Action that shows the dark loading dialog and then asks NetworkPresenter to dismiss the prompt
 * identified by promptId. It passes the subscription handler, the follow-up action and the result
 * consumer through unchanged. Variant 0 sends false as the boolean flag and any other variant
 * sends true. Nothing else differs between the branches.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.dialogs.LoadingDialog;

import app.feed.actions.ActionResultConsumer;

import java.io.Serializable;

public final class DismissPromptAction implements MNAction, Serializable {
    /**
     * 0 selects false for the dismissPrompt flag. Every other value selects true.
     */
    public final int variant;
    public final SubscriptionHandler handler;
    public final String promptId;
    public final MNAction action;
    public final ActionResultConsumer resultConsumer;

    public DismissPromptAction(SubscriptionHandler handler, String s, MNAction action, ActionResultConsumer resultConsumer, int i) {
        variant = i;
        this.handler = handler;
        promptId = s;
        this.action = action;
        this.resultConsumer = resultConsumer;
    }

    @Override
    public final void runThrows() {
        switch (variant) {
            case 0:
                {
                    // Shown before the request is issued, so it is up while the call runs. This
                    // action never hides it itself.
                    LoadingDialog.showDark();
                    ActionResultConsumer resultConsumer = this.resultConsumer;
                    NetworkPresenter.dismissPrompt(handler, promptId, false, action, resultConsumer);
                    return;
                }
            default:
                {
                    LoadingDialog.showDark();
                    ActionResultConsumer resultConsumer = this.resultConsumer;
                    NetworkPresenter.dismissPrompt(handler, promptId, true, action, resultConsumer);
                    return;
                }
        }
    }
}
