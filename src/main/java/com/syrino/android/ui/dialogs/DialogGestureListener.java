/*
 * One gesture listener serves two kinds of target, chosen by type: type 0 casts target to a
 * FullScreenContainerDialog and dismisses it on a fast vertical fling, and type 1 casts it to a
 * GestureCropImageView, zooming on double tap and panning on scroll. Other gestures and types fall
 * back to the default listener, and target must match type or the cast fails.
 */
package com.syrino.android.ui.dialogs;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.yalantis.ucrop.view.GestureCropImageView;

public final class DialogGestureListener extends GestureDetector.SimpleOnGestureListener
{
    public final Object target;

    public DialogGestureListener(Object target,  int type)
    {
        super();
        this.type = type;
        this.target = target;
    }

    public final int type;

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        switch(this.type)
        {
            case 1:
                GestureCropImageView cropImageView = (GestureCropImageView)target;
                // The zoom factor is (maxScale/minScale)^(1/steps), so that many taps climb from
                // minimum to maximum; max 10, min 1 and 2 steps give √10 ≈ 3.16 per tap, centred
                // on the tap.
                cropImageView.zoomInImage((float) Math.pow(cropImageView.getMaxScale() / cropImageView.getMinScale(), 1.0f / cropImageView.getDoubleTapScaleSteps()), e.getX(), e.getY());
                return super.onDoubleTap(e);
            default:
                return super.onDoubleTap(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1,MotionEvent e2, float velocityX, float velocityY)
    {
        switch(this.type)
        {
            case 0:
                FullScreenContainerDialog fullScreenContainerDialog = (FullScreenContainerDialog)target;
                ViewConfiguration vc = ViewConfiguration.get(fullScreenContainerDialog.getContext());
                // The threshold below is relative to this device's maximum, so with a maximum of
                // 8000 px/s a fling needs |velocityY| above 880 px/s.
                int scaledMaximumFlingVelocity = vc.getScaledMaximumFlingVelocity();

                //only dismiss on a fast enough vertical fling
                if (Math.abs(velocityY) / scaledMaximumFlingVelocity > .11F)
                {
                    float startY = fullScreenContainerDialog.dragStartY;
                    // e1 may be null, so the dialog's stored dragStartY stands in as the start.
                    if (e1 != null)
                        startY = e1.getRawY();

                    // Ending above the start gives direction 1; anything else, including no
                    // vertical change, gives -1.
                    int direction = (e2.getRawY() < startY) ? 1 : -1;

                    fullScreenContainerDialog.animateDismiss(direction, false);

                    return true;
                }
                else
                {
                    return false;
                }
            default:
                return super.onFling(e1, e2, velocityX, velocityY);
        }


    }

    @Override
    public boolean onScroll(MotionEvent e1,MotionEvent e2, float velocityY, float velocityX)
    {
        switch(this.type)
        {
            case 1:
                ((GestureCropImageView)target).postTranslate(-velocityY, -velocityX);
                return true;
            default:
                return super.onScroll(e1, e2, velocityY, velocityX);
        }
    }
}
