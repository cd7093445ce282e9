/*
 * An MNAction that is also Serializable. When run through runThrows, it calls invoke on its stored
 * LambdaDispatcher with no arguments. The constructor stores the variant alongside the dispatcher.
 */
package app.gamification.compose;

import app.bindings.LambdaDispatcher;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

public final class InvokeAction implements MNAction, Serializable {
    public final int variant;
    public final LambdaDispatcher dispatcher;

    public InvokeAction(LambdaDispatcher dispatcher, int variant) {
        this.variant = variant;
        this.dispatcher = dispatcher;
    }

    @Override
    public final void runThrows() {
        int i = this.variant;
        LambdaDispatcher lambdaDispatcher = this.dispatcher;
        switch (i) {
            case 0:
                lambdaDispatcher.invoke();
                break;
            default:
                lambdaDispatcher.invoke();
                break;
        }
    }
}
