/*
 * Animation that shrinks a view's layout height linearly from initialHeight toward zero. Once
 * progress is about one, it sets the view to GONE and fires onCollapsed. willChangeBounds returns
 * true because every frame rewrites the layout height.
 */
package app.actions5;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.extensions.FloatKt;

public final class CollapseHeightAnimation extends Animation {
    public final View view;
    public final MNAction onCollapsed;
    public final int initialHeight;

    public CollapseHeightAnimation(View view, MNAction action, int i) {
        this.view = view;
        onCollapsed = action;
        initialHeight = i;
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        // The end test goes through FloatKt.isApproxOne instead of the exact f == 1.0F check used
        // by the other height and margin animations here.
        boolean approxOne = FloatKt.isApproxOne(f);
        View view = this.view;
        if (approxOne) {
            view.setVisibility(View.GONE);
            MNCallback.safeInvoke(onCollapsed);
        } else {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            int initialHeight = this.initialHeight;
            // Example: initialHeight 200 at f 0.25 gives 200 - 50 = 150. The cast truncates, so f
            // 0.333 gives 200 - 66 = 134.
            layoutParams.height = initialHeight - (int) (initialHeight * f);
            view.requestLayout();
        }
    }
}
