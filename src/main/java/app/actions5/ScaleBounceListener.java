/*
 * Listener that starts a follow-up animation on the view when the watched animation ends. The
 * follow-up is a 200 ms scale from 1.3 back to 1.0 around the given pivot, with an
 * accelerate-cubic interpolator.
 */
package app.actions5;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.syrino.android.contexts.MBApplication;

public final class ScaleBounceListener implements Animation.AnimationListener {
    /**
     * Pivot coordinates are passed straight to ScaleAnimation, whose six-argument form treats them
     * as absolute pixel positions within the view.
     */
    public final float pivotX;
    public final float pivotY;
    public final View view;

    public ScaleBounceListener(View view, float pivotX, float pivotY) {
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animation animation) {}

    @Override
    public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Scales back down from the enlarged state.
        Animation scaleDown = new ScaleAnimation(1.3F, 1.0F, 1.3F, 1.0F, pivotX, pivotY);
        scaleDown.setDuration(200L);
        scaleDown.setInterpolator(MBApplication.getContext(), android.R.interpolator.accelerate_cubic);
        view.startAnimation(scaleDown);
    }
}
