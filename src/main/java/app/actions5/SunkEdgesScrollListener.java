/*
 * Scroll listener that reapplies the sunk-edge effect to the stored RecyclerView on every scroll
 * callback, using fixed top and bottom flags.
 */
package app.actions5;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.ui.utils.AnimationHelper;

public final class SunkEdgesScrollListener extends RecyclerView.OnScrollListener {
    public final RecyclerView recyclerView;
    public final boolean topEdge;
    public final boolean bottomEdge;

    public SunkEdgesScrollListener(RecyclerView recyclerView, boolean topEdge, boolean bottomEdge) {
        this.recyclerView = recyclerView;
        this.topEdge = topEdge;
        this.bottomEdge = bottomEdge;
    }

    @Override
    public final void onScrolled(RecyclerView view, int i, int i1) {
        super.onScrolled(view, i, i1);
        boolean topEdge = this.topEdge;
        boolean bottomEdge = this.bottomEdge;
        // Neither the view argument nor the scroll deltas feed into this call. It depends only on
        // the three stored fields.
        AnimationHelper.applySunkEdges(recyclerView, topEdge, bottomEdge);
    }
}
