/*
 * Static view helpers: finding an ancestor View by id, measuring a view's on-screen rectangle, and
 * linear interpolation and range mapping for floats and ints.
 */
package app.ui.view;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewParent;

import text.StringUtils;

public abstract class ViewUtils2 {
    public static final RectF tempBounds = new RectF();

    public static View findAncestorById(int id, View originView) {
        View currentView = originView;
        // Resolved before the walk so the error message can name the id; Resources.getResourceName
        // throws if the id has no resource name.
        String originViewName = originView.getResources().getResourceName(id);

        while (currentView != null) {
            if (currentView.getId() == id) {
                return currentView;
            }
            ViewParent parent = currentView.getParent();
            // The search starts with originView itself and ends when a parent is not a View, as at
            // the root of the hierarchy.
            currentView = parent instanceof View ? (View) parent : null;
        }
        throw new IllegalArgumentException(StringUtils.concatStrings(originViewName, " is not a valid ancestor"));
    }

    public static RectF getScreenBounds(View view) {
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        int left = position[0];
        int top = position[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return new RectF(left, top, right, bottom);
    }

    public static float lerpFloat(float startValue, float endValue, float percent) {
        return (endValue - startValue) * percent + startValue;
    }

    public static float mapRangeFloat(float a, float b, float c, float d, float value, boolean clamp) {
        if (clamp && (value < 0.0f || value > 1.0f)) {
            return lerpFloat(a, b, value);
        }
        // Outside clamp mode, a value below c gives a and a value above d gives b. For example,
        // a=0, b=100, c=0, d=10 and value=5 map to 50.
        if (value < c) {
            return a;
        }
        if (value > d) {
            return b;
        }
        return lerpFloat(a, b, (value - c) / (d - c));
    }

    public static int mapRangeInt(float c, int a, int b, float d, float value) {
        if (value < c) {
            return a;
        }
        if (value > d) {
            return b;
        }
        return (int) lerpFloat(a, b, (value - c) / (d - c));
    }
}
