/*
 * Lets the user drag a FullScreenContainerDialog's popup away. Each touch first goes to the
 * dialog's gesture detector so a fling can dismiss at once; only events it does not consume move
 * the view and fade the background. Nothing is consumed while dismissing is disabled or when the
 * current fragment is missing or cannot navigate.
 */
package com.syrino.android.ui.dialogs;

import android.view.MotionEvent;
import android.view.View;

public final class DragDismissTouchListener implements View.OnTouchListener
{
    public final FullScreenContainerDialog dialog;

    public DragDismissTouchListener(FullScreenContainerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        final FullScreenContainerDialog dialog = this.dialog;

        if (!dialog.isDismissEnabled())
        {
            return false;
        }
        else if (dialog.gestureDetector.onTouchEvent(event))
        {
            return true;
        }
        else if (dialog.getCurrentFragment() != null && dialog.getCurrentFragment().canNavigate())
        {
            switch(event.getAction())
            {
                case 2:
                    // dragY holds the raw Y of the previous move, so each move shifts the view by
                    // the delta since the last event, not since the touch began.
                    float yDif = event.getRawY() - dialog.dragY;
                    float newY = view.getY() + yDif;
                    //slide in the right direction
                    if (view.getY() == dialog.topMargin)
                    {
                        // At the resting position the first step is a single pixel in the drag
                        // direction, which takes the view off topMargin.
                        newY = view.getY() + ((yDif > 0.0F) ? 1 : -1);
                    }

                    view.setY(newY);
                    view.invalidate();
                    float visiblePercent;

                    if (dialog.mRoundedPopup.getY() < 0.0F)
                    {
                        // Both branches give how far the popup has left its place as a fraction of
                        // its height; height 1000 and Y -300 give 0.3, so the background alpha
                        // drops to 0.7.
                        visiblePercent = 1.0F - (dialog.mRoundedPopup.getY() + (float) dialog.mRoundedPopup.getHeight()) / (float) dialog.mRoundedPopup.getHeight();
                    }
                    else
                    {
                        visiblePercent = dialog.mRoundedPopup.getY() / (float) dialog.mRoundedPopup.getHeight();
                    }

                    float newAlpha = 1.0F - visiblePercent;
                    dialog.mBackground.setAlpha(newAlpha);
                    dialog.dragY = event.getRawY();
                    break;
                case 1:
                    float distancePercent;
                    if (view.getY() < 0.0F)
                    {
                        distancePercent = 1.0F - (view.getY() + (float) dialog.mRoundedPopup.getHeight()) / (float) dialog.mRoundedPopup.getHeight();
                    }
                    else
                    {
                        distancePercent = view.getY() / (float) dialog.mRoundedPopup.getHeight();
                    }

                    //if dragged past the threshold, dismiss, otherwise animate back into place
                    if (distancePercent > 0.6F)
                    {
                        // Y 650 on a 1000-high popup gives 0.65, past 0.6, and dismisses with
                        // direction -1; a view above zero dismisses with direction 1.
                        boolean positiveDirection = view.getY() < 0.0F;
                        dialog.animateDismiss(positiveDirection ? 1 : -1, false);
                    }
                    else
                    {
                        dialog.animateSlideOut();
                    }
            }

            return true;
        }
        else
        {
            return false;
        }
    }
}
