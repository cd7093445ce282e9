/*
 * Wraps a BaseComponent and a numeric kind into a serializable MNAction, so a deferred call can be
 * stored and later run against that component. runThrows dispatches on the kind: kind 0 asks the
 * component for focus. Kinds 1 and 2, and any kind other than 0, 3 or 4, stop the model's
 * animation with a false flag and mark it stopped. Kinds 3 and 4 do the same after toggling the
 * model hidden or gone.
 */
package com.syrino.android.ui.components.todo.base;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

/**
 * Component actions for focus and animation end handling; kind selects which action runs.
 */
public final class ComponentAction implements MNAction, Serializable
{
    /**
     * Fixed at construction; it alone picks the branch taken in runThrows.
     */
    public final int kind;
    public final BaseComponent component;

    public ComponentAction(BaseComponent component, int kind) {
        this.kind = kind;
        this.component = component;
    }

    @Override
    public final void runThrows() {
        switch (this.kind) {
            case 0:
                // Kind 0 leaves the model's animation state untouched.
                this.component.onFocusRequested();
                return;
            case 1:
                this.component.model.stopAnimation(false);
                this.component.model.markAnimationStopped();
                return;
            case 2:
                this.component.model.stopAnimation(false);
                this.component.model.markAnimationStopped();
                return;
            case 3:
                // The hidden state is set before the animation is stopped and marked stopped, so
                // it is already in place when the stop is recorded.
                this.component.model.toggleHidden(true);
                this.component.model.stopAnimation(false);
                this.component.model.markAnimationStopped();
                return;
            case 4:
                this.component.model.toggleGone(true);
                this.component.model.stopAnimation(false);
                this.component.model.markAnimationStopped();
                return;
            default:
                this.component.model.stopAnimation(false);
                this.component.model.markAnimationStopped();
                return;
        }
    }
}
