/*
 * Animation with two modes picked by variant. Mode 0 slides a view's left margin from rangeValue
 * down toward zero and sets it to baseValue on the last frame. Any other mode treats view as a
 * SwipeRefreshLayout and fades its progress drawable's alpha linearly from baseValue to
 * rangeValue.
 */
package app.actions5;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class MarginAlphaAnimation extends Animation {
    public final int variant;
    public final View view;
    /**
     * In mode 0 this is the final left margin. In other modes it is the alpha at fraction 0.
     */
    public final int baseValue;
    public final int rangeValue;

    public MarginAlphaAnimation(View view, int i1, int i2, int i3) {
        variant = i3;
        this.view = view;
        baseValue = i1;
        rangeValue = i2;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        switch (variant) {
            case 0:
                {
                    View view = this.view;
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                    if (f == 1.0F) {
                        layoutParams.leftMargin = this.baseValue;
                    } else {
                        int rangeValue = this.rangeValue;
                        // Example: rangeValue 40 at f 0.5 gives 40 - 20 = 20. The end value comes
                        // from baseValue, so it need not be 0.
                        layoutParams.leftMargin = rangeValue - (int) (rangeValue * f);
                    }
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                    return;
                }
            default:
                {
                    // The spinner drawable is the image of the layout's first child, its progress circle.
                    CircularProgressDrawable progress = (CircularProgressDrawable) ((android.widget.ImageView) ((SwipeRefreshLayout) this.view).getChildAt(0)).getDrawable();
                    int baseValue = this.baseValue;
                    // Example: baseValue 76 and rangeValue 255 at f 0.5 give 179 * 0.5 + 76 =
                    // 165.5, which truncates to 165.
                    progress.setAlpha((int) ((this.rangeValue - baseValue) * f + baseValue));
                    return;
                }
        }
    }
}
