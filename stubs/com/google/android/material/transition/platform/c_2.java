// Stand-in for a class that the original build's shrinker made from material's container transform and
// that no real library holds: the drawable shown in the overlay while a container transform runs; it
// draws the start view and, over it, the end view faded in by the progress.
package com.google.android.material.transition.platform;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;

public class c_2 extends Drawable {
    private final View start;
    private final View end;
    private float progress;
    private int alpha = 255;

    public c_2(View start, View end) {
        this.start = start;
        this.end = end;
    }

    /** Sets the progress of the transform, from 0 (start view) to 1 (end view). */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        drawView(canvas, start, alpha);
        drawView(canvas, end, Math.round(alpha * progress));
    }

    private static void drawView(Canvas canvas, View view, int alpha) {
        int count = canvas.saveLayerAlpha(view.getLeft(), view.getTop(), view.getRight(), view.getBottom(), alpha);
        canvas.translate(view.getLeft(), view.getTop());
        view.draw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
