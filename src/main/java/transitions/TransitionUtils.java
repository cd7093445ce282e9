/*
 * Static helpers for transitions: finding a view's ancestor by id, measuring a view's on-screen
 * rectangle, and linearly interpolating floats or ints over a sub-range of progress.
 */
package transitions;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import app.compose.theme.UtilityFunctions;

public abstract class TransitionUtils {
    public static final RectF EMPTY_RECT = new RectF();

    public static View findAncestor(int id, View view) {
        // The name is looked up first for the error message, and the walk starts at the view
        // itself, ending at the first parent that is not a View.
        String resourceName = view.getResources().getResourceName(id);
        while (view != null) {
            if (view.getId() == id) {
                return view;
            }
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                break;
            }
            view = (View) parent;
        }
        throw new IllegalArgumentException(UtilityFunctions.concatStrings(resourceName, " is not a valid ancestor"));
    }

    public static RectF getScreenBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        // A 100 by 50 view located at (10, 20) gives the rectangle (10, 20, 110, 70).
        return new RectF(left, top, view.getWidth() + left, view.getHeight() + top);
    }

    public static float lerp(float startValue, float endValue, float fraction) {
        return (endValue - startValue) * fraction + startValue;
    }

    // With allowOvershoot, a fraction outside [0, 1] is interpolated directly instead of being clamped to the range
    public static float lerpWithinRange(float startValue, float endValue, float startFraction, float endFraction, float fraction, boolean allowOvershoot) {
        // With startFraction 0.2, endFraction 0.6 and fraction 0.4, the local fraction is 0.5, so
        // the result is the midpoint, while fraction 0.1 returns startValue.
        return (!allowOvershoot || (fraction >= 0.0f && fraction <= 1.0f)) ? fraction < startFraction ? startValue : fraction > endFraction ? endValue : lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction)) : lerp(startValue, endValue, fraction);
    }

    public static int lerpIntWithinRange(float startFraction, int startValue, int endValue, float endFraction, float fraction) {
        // The int cast truncates toward zero, so going from 0 to 3 at local fraction 0.5 yields 1.
        return fraction < startFraction ? startValue : fraction > endFraction ? endValue : (int) lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }
}
