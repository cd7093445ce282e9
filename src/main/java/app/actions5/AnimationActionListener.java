/*
 * Animation listener whose start and end behavior is picked by variant. On start, variant 0 shows
 * the single view in target through ViewHelper. Any other variant treats target as a View array
 * and sets each non-null entry to full opacity. On end, variant 0 hands onEnd to
 * MNCallback.safeInvoke, while other variants run it directly only when it is non-null. Repeats do
 * nothing.
 */
package app.actions5;

import android.view.View;
import android.view.animation.Animation;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.ui.utils.ViewHelper;

public final class AnimationActionListener implements Animation.AnimationListener {
    /**
     * Variant 0 means target is one View. Any other value means target is a View array.
     */
    public final int variant;
    public final Object target;
    public final MNAction onEnd;

    public AnimationActionListener(int i, MNAction action, Object o) {
        variant = i;
        target = o;
        onEnd = action;
    }

    private final void onRepeatForView(Animation animation) {}

    private final void onRepeatForViews(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {
        // No action on repeat.
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        switch (variant) {
            case 0:
                ViewHelper.showViews((View) target);
                return;
            default:
                // Outside variant 0, target must be a non-null View array, or the cast or loop
                // throws. Null slots inside the array are skipped.
                for (View view : (View[]) target) {
                    if (view != null) {
                        view.setAlpha(1.0F);
                    }
                }
                return;
        }
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        switch (variant) {
            case 0:
                MNCallback.safeInvoke(this.onEnd);
                return;
            default:
                {
                    MNAction onEnd = this.onEnd;
                    if (onEnd != null) {
                        onEnd.run();
                    }
                    return;
                }
        }
    }
}
