/*
 * Animation that grows a view's layout height linearly from zero toward targetHeight, then
 * switches to wrap content on the final frame.
 */
package app.actions5;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class HeightAnimation extends Animation {
    public final View view;
    public final int targetHeight;

    public HeightAnimation(View view, int i) {
        this.view = view;
        targetHeight = i;
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        View view = this.view;
        // At the end the height returns to wrap content.
        view.getLayoutParams().height = f == 1.0F ? -2 : (int) (targetHeight * f);
        // Example: targetHeight 300 at f 0.5 gives 150. At exactly 1.0 the -2 wrap value replaces
        // 300.
        view.requestLayout();
    }
}
