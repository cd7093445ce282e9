/*
 * Shows card images loaded from a url, clipped to rounded corners and optionally ringed by a
 * border. Setters only store state and invalidate, and the drawing methods read that state at draw
 * time. The radii array drives both the clip path and the border outline. draw clips the whole
 * view, background included, only when mutateBackground is set, while onDraw clips just the image
 * content and then strokes the border on top of it.
 */
package com.syrino.android.features.carousel.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.syrino.android.extensions.ImageViewKt;

/**
 * The image view of the discovery cards: loads a url, clips to per-corner radii (all zero by
 * default) and can draw a border ring (off by default; on needs a border width above zero).
 *
 * With {@link #mutateBackground(boolean)} the background drawable is clipped to the same corners.
 */
public class DiscoveryImageView extends AppCompatImageView
{
    /**
     * Two floats per corner (x and y radius, set equal here), in the order Path.addRoundRect reads
     * them: top-left, top-right, bottom-right, bottom-left.
     */
    private final float[] radii = new float[8];
    /**
     * Reused across draws: cornerPath resets it and rebuilds it each call.
     */
    private final Path    clipPath = new Path();
    private final RectF   bounds   = new RectF();
    private final Paint   borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean borderEnabled;
    private int     borderWidth;
    private boolean mutateBackground;

    public DiscoveryImageView(@NonNull Context context)
    {
        this(context, null);
    }

    public DiscoveryImageView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Loads [url]; a blank url clears the image. */
    public void load(@Nullable String url)
    {
        ImageViewKt.load(this, url, 0, 0, false, null, null);
    }

    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft)
    {
        radii[0] = topLeft;
        radii[1] = topLeft;
        radii[2] = topRight;
        radii[3] = topRight;
        radii[4] = bottomRight;
        radii[5] = bottomRight;
        radii[6] = bottomLeft;
        radii[7] = bottomLeft;
        invalidate();
    }

    public void setCornerRadius(float radius)
    {
        setCornerRadius(radius, radius, radius, radius);
    }

    /** Whether the background is clipped to the corners as well. */
    public void mutateBackground(boolean mutate)
    {
        mutateBackground = mutate;
        invalidate();
    }

    public boolean isMutateBackground()
    {
        return mutateBackground;
    }

    public boolean getBorderEnabled()
    {
        return borderEnabled;
    }

    public boolean isBorderEnabled()
    {
        return borderEnabled;
    }

    public void setBorderEnabled(boolean enabled)
    {
        borderEnabled = enabled;
        invalidate();
    }

    public int getBorderWidth()
    {
        return borderWidth;
    }

    public void setBorderWidth(int width)
    {
        // A negative width becomes 0, and onDraw skips the border at width 0 even when it is
        // enabled.
        borderWidth = Math.max(0, width);
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(@ColorInt int color)
    {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    public void draw(@NonNull Canvas canvas)
    {
        // Clipping here also covers the background, which is drawn before onDraw. When all radii
        // are zero there is nothing to clip.
        if (mutateBackground && hasCorners()) {
            int save = canvas.save();
            canvas.clipPath(cornerPath());
            super.draw(canvas);
            canvas.restoreToCount(save);
        }
        else {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // The clip is restored before the border is stroked, so the border itself is not cut by
        // the corner clip.
        int save = canvas.save();
        if (hasCorners()) {
            canvas.clipPath(cornerPath());
        }
        super.onDraw(canvas);
        canvas.restoreToCount(save);

        if (borderEnabled && borderWidth > 0) {
            // The stroke is centred on its outline, so insetting by half the width keeps the whole
            // ring inside the view. For example, width 4 on a 100 by 100 view gives a rectangle
            // from 2 to 98.
            float half = borderWidth / 2f;
            bounds.set(half, half, getWidth() - half, getHeight() - half);
            if (hasCorners()) {
                Path path = new Path();
                path.addRoundRect(bounds, radii, Path.Direction.CW);
                canvas.drawPath(path, borderPaint);
            }
            else {
                canvas.drawRect(bounds, borderPaint);
            }
        }
    }

    @Override
    public void setBackground(@Nullable Drawable background)
    {
        super.setBackground(background);
        invalidate();
    }

    private boolean hasCorners()
    {
        // Any one positive radius counts. Zero or negative radii everywhere mean no clipping and a
        // square border.
        for (float radius : radii) {
            if (radius > 0f) return true;
        }
        return false;
    }

    private Path cornerPath()
    {
        clipPath.reset();
        // Uses the current width and height, so the path follows size changes after layout.
        bounds.set(0f, 0f, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        return clipPath;
    }
}
