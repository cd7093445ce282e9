/*
 * Update listener with three modes chosen by variant. Modes 0 and 1 read an Integer color from the
 * ValueAnimator stored in source, not from the animator passed in, and paint the view's background
 * with it. When that color equals value, mode 0 runs the optional MNAction in extra and mode 1
 * starts the ValueAnimator in extra. Mode 2, built by the SideSheetBehavior constructor, moves the
 * right margin in extra from value down to zero by the passed animator's fraction and relayouts
 * the view.
 */
package app.actions5;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.animation.AnimationUtils;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.syrino.android.app.callbacks.MNAction;

public final class ColorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int variant;
    public final Object source;
    public final View view;
    /**
     * In modes 0 and 1 this is the target color. In mode 2 it is the starting margin.
     */
    public final int value;
    public final Object extra;

    public ColorAnimatorListener(ValueAnimator animator, View view, int i, Object o, int i1) {
        variant = i1;
        source = animator;
        this.view = view;
        value = i;
        extra = o;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (variant) {
            case 0:
                {
                    int intValue = (Integer) ((ValueAnimator) source).getAnimatedValue();
                    view.setBackgroundColor(intValue);
                    // This is exact int equality, so the trigger fires only on an update whose
                    // animated value lands exactly on the target color.
                    if (intValue == value) {
                        MNAction onEnd = (MNAction) this.extra;
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                    return;
                }
            case 1:
                {
                    int intValue = (Integer) ((ValueAnimator) source).getAnimatedValue();
                    view.setBackgroundColor(intValue);
                    if (intValue == value) {
                        // Chains into the next animator once the target color is reached.
                        ((ValueAnimator) this.extra).start();
                    }
                    return;
                }
            default:
                {
                    float animatedFraction = animator.getAnimatedFraction();
                    // Example: value 48 at fraction 0.25 lerps to 48 + (0 - 48) * 0.25 = 36, and
                    // reaches 0 at fraction 1.
                    int lerp = AnimationUtils.lerp(value, 0, animatedFraction);
                    // The sheet's (right-edge) delegate puts the margin on the sibling's right side.
                    ((ViewGroup.MarginLayoutParams) this.extra).rightMargin = lerp;
                    view.requestLayout();
                    return;
                }
        }
    }

    /**
     * Side-sheet constructor. It fixes variant at 2 so every update goes to the margin branch.
     */
    public ColorAnimatorListener(SideSheetBehavior behavior, ViewGroup.MarginLayoutParams layoutParams, int margin, View view) {
        variant = 2;
        source = behavior;
        this.extra = layoutParams;
        this.value = margin;
        this.view = view;
    }
}
