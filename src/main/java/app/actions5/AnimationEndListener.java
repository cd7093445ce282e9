/*
 * Animation listener that reacts only to the end event by handing onEnd to MNCallback.safeInvoke.
 * Start and repeat do nothing. Both variant branches make the same call, so variant does not
 * change what happens.
 */
package app.actions5;

import android.view.animation.Animation;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;

public final class AnimationEndListener implements Animation.AnimationListener {
    public final int variant;
    /**
     * The action run once the animation ends. Apart from variant, it is the only state the
     * listener reads.
     */
    public final MNAction onEnd;

    public AnimationEndListener(int i, MNAction action) {
        variant = i;
        onEnd = action;
    }

    private final void startNoOp(Animation animation) {}

    private final void repeatNoOp(Animation animation) {}

    private final void startNoOpAlt(Animation animation) {}

    private final void repeatNoOpAlt(Animation animation) {}

    @Override
    public final void onAnimationStart(Animation animation) {
        // No action on start.
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (variant) {
            case 0:
                MNCallback.safeInvoke(onEnd);
                return;
            default:
                MNCallback.safeInvoke(onEnd);
                return;
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // No action on repeat.
    }
}
