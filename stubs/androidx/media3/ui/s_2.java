// Stand-in for a class that the original build's shrinker made from media3-ui's player control view and
// that no real library holds: lays out the controls; q and r show and hide the overflow buttons (a fade
// of the view's overflow area), g() restarts the timer that hides the controls.
package androidx.media3.ui;

import android.animation.ValueAnimator;
import android.view.View;

public class s_2 {
    private final PlayerControlView controls;
    private final Runnable hide;
    public final ValueAnimator q;
    public final ValueAnimator r;

    public s_2(PlayerControlView view, View overflow) {
        this.controls = view;
        this.hide = view::hide;
        this.q = fade(overflow, 0f, 1f);
        this.r = fade(overflow, 1f, 0f);
    }

    private static ValueAnimator fade(View target, float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(250);
        animator.addUpdateListener(a -> target.setAlpha((float) a.getAnimatedValue()));
        return animator;
    }

    /** Drops a pending hide and, while the controls show and a timeout is set, schedules a new one. */
    public void g() {
        controls.removeCallbacks(hide);
        int timeoutMs = controls.getShowTimeoutMs();
        if (controls.isVisible() && timeoutMs > 0) {
            controls.postDelayed(hide, timeoutMs);
        }
    }
}
