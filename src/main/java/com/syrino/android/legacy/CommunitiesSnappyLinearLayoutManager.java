/*
 * Snaps a RecyclerView to whole items and limits each fling to at most one item. It estimates
 * fling distance from velocity with a density-scaled constant. The layout keeps its own current
 * position, which flings and smooth scrolls both update, and tells an optional listener when a
 * horizontal fling changes it.
 */
package com.syrino.android.legacy;

import app.broadcasts.SnapScroller;

import android.content.Context;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.managers.Config;
import com.syrino.android.ui.views.recycler.SnappyLinearLayoutManager;

public class CommunitiesSnappyLinearLayoutManager extends SnappyLinearLayoutManager {
    /**
     * About 2.358. The exponent used in computeFlingPosition is 2.358 / 1.358, about 1.736.
     */
    public static final float FLING_DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    /**
     * Scales with screen density. For density 2, this is 2 × 386.0886 × 160 × 0.84, about 103781.
     */
    public final double flingConstant;


    /**
     * Changes by at most one per horizontal fling and jumps straight to the target on a smooth
     * scroll.
     */
    public int currentPosition = 0;
    /**
     * Stays null when the one-argument constructor is used, which is why it is null-checked before
     * use.
     */
    public MNConsumer positionListener;

    public CommunitiesSnappyLinearLayoutManager(Context context) {
        super(context);

        final double DENSITY_COMPENSATION = 0.84;
        flingConstant = context.getResources().getDisplayMetrics().density * 386.0885886511961 * 160.0 * DENSITY_COMPENSATION;
    }

    public CommunitiesSnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout, MNConsumer<Integer> positionListener) {
        super(context, orientation, reverseLayout);

        final double DENSITY_COMPENSATION = 0.84;
        flingConstant = context.getResources().getDisplayMetrics().density * 386.0885886511961 * 160.0 * DENSITY_COMPENSATION;
        this.positionListener = positionListener;
    }

    public final int computeFlingPosition(int velocityX, int width, int currentItem) {
        // A zero velocity gives 0 here. The log in the next step is then negative infinity, so
        // distance is 0 and the item stays put.
        final double splineFlingDistance = Math.abs((double) velocityX) * 0.35f / (ViewConfiguration.getScrollFriction() * flingConstant);
        final double distance = ViewConfiguration.getScrollFriction() * flingConstant * Math.exp(FLING_DECELERATION_RATE / (FLING_DECELERATION_RATE - 1.0) * Math.log(splineFlingDistance));

        // Negative velocity moves toward lower positions and any other value moves toward higher
        // ones.
        boolean positive = velocityX < 0;
        int result;
        if (positive) {
            // The item only changes when distance reaches at least one full width. For item 5 and
            // width 1000, a distance of 600 gives ceil(4.4) = 5, while 1200 gives 4. The result is
            // never below 0.
            result = (int) Math.max(Math.ceil(currentItem - Math.min(distance / width, 1)), 0);
        } else {
            // Truncation keeps a partial step on the current item. For item 3 and width 1000, a
            // distance of 600 gives 3 and 1200 gives 4. The result is capped at the last item.
            result = (int) Math.min(currentItem + Math.min(distance / width, 1), getItemCount() - 1);
        }

        return result;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getPositionForVelocity(int velocityX, int velocityY) {
        // With no children laid out, it falls back to position 0.
        if (getChildCount() == 0) {
            return 0;
        }

        if (getOrientation() == HORIZONTAL) {
            int firstChild = 0;
            final int leftEdge = getChildAt(firstChild).getLeft();
            // If the first child's left edge is more than half the screen width to the left, the
            // second child is used as the base instead.
            if(leftEdge + Config.getScreenWidthDeprecated() / 2 < 0) {
                firstChild = 1;
            }

            int result = computeFlingPosition(velocityX, getChildAt(firstChild).getWidth(),
                    getPosition(getChildAt(firstChild)));

            // Moves only one step toward the computed result, so the returned position never skips
            // items.
            if (result > currentPosition) {
                currentPosition++;
            } else if (result < currentPosition) {
                currentPosition--;
            }

            if (positionListener != null) {
                positionListener.accept(currentPosition);
            }

            return currentPosition;
        } else {
            // In vertical mode, the computed position is returned directly, without updating
            // currentPosition or notifying the listener.
            return computeFlingPosition(velocityY, getChildAt(0).getHeight(),
                    getPosition(getChildAt(0)));
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        SnapScroller scroller = new SnapScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);

        // Records the target now, so the next horizontal fling steps from here.
        currentPosition = position;
    }
}
