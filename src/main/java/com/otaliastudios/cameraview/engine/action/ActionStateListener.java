/*
 * One callback type serves three kinds of owner, chosen by classId. With 0 it copies every state
 * of the watched action into an ActionWrapper owner. With 1 it advances a SequentialAction once
 * the current step finishes. Any other id tracks completion for a ParallelAction.
 * Integer.MAX_VALUE is the state each branch treats as finished.
 */
package com.otaliastudios.cameraview.engine.action;

import com.otaliastudios.cameraview.engine.action.Action;
import com.otaliastudios.cameraview.engine.action.ActionCallback;
import com.otaliastudios.cameraview.engine.action.ActionWrapper;
import com.otaliastudios.cameraview.engine.action.BaseAction;

public final class ActionStateListener implements ActionCallback {

    public final int classId;
    public final BaseAction owner;

    public ActionStateListener(BaseAction owner, int i) {
        this.classId = i;
        this.owner = owner;
    }

    @Override
    public final void onActionStateChanged(Action action, int i) {
        switch (this.classId) {
            case 0:
                ActionWrapper wrapper = (ActionWrapper) this.owner;
                wrapper.setState(i);
                if (i == Integer.MAX_VALUE) {
                    // A finished action reports no further useful states, so the listener detaches
                    // once the state has been copied.
                    action.removeCallback(this);
                }
                return;
            case 1:
                if (i == Integer.MAX_VALUE) {
                    // The listener detaches from the finished step before advance() hooks a new
                    // listener onto the next step.
                    action.removeCallback(this);
                    ((SequentialAction) this.owner).advance();
                }
                return;
            default:
                ParallelAction parallelAction = (ParallelAction) this.owner;
                if (i == Integer.MAX_VALUE) {
                    parallelAction.remainingActions.remove(action);
                }
                // This check runs on every state change, so the parent is marked finished by the
                // call that empties the list.
                if (parallelAction.remainingActions.isEmpty()) {
                    parallelAction.setState(Integer.MAX_VALUE);
                    return;
                }
                return;
        }
    }
}
