/*
 * Animation that moves a view's right margin down from startMargin by up to distance, and sets it
 * to exactly finalMargin on the last frame.
 */
package app.actions5;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class RightMarginAnimation extends Animation {
    public final View view;
    public final int finalMargin;
    public final int startMargin;
    public final int distance;

    public RightMarginAnimation(View view, int i, int i1, int i2) {
        this.view = view;
        finalMargin = i;
        startMargin = i1;
        distance = i2;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        View view = this.view;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (f == 1.0F) {
            layoutParams.rightMargin = finalMargin;
        } else {
            // Example: startMargin 100 and distance 60 at f 0.5 give 100 - 30 = 70. At f 1.0
            // finalMargin is used instead, so it need not equal startMargin - distance.
            int i = (int) (distance * f);
            layoutParams.rightMargin = startMargin - i;
        }
        view.setLayoutParams(layoutParams);
        view.requestLayout();
    }
}
