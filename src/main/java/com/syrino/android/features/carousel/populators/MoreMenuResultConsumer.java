/*
 * Handles the result of a card's more menu. It reaches the adapter and holder through the
 * MoreMenuClickListener's populator. Action 1 refreshes the whole adapter, action 6 opens a
 * PostFragment for the card's post, and actions 7 and 8 remove the card at the holder's current
 * position. Any other action does nothing.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.screens.PostFragment;
import com.syrino.android.models.utils.MoreMenuResult;

import java.io.Serializable;

public final class MoreMenuResultConsumer implements MNConsumer, Serializable
{
    public final MoreMenuClickListener moreMenuListener;
    public final PostCard              postCard;

    public MoreMenuResultConsumer(MoreMenuClickListener moreMenuListener, PostCard postCard)
    {
        this.moreMenuListener = moreMenuListener;
        this.postCard = postCard;
    }

    @Override
    public final void acceptThrows(Object value)
    {
        // A value that is not a MoreMenuResult throws ClassCastException.
        MoreMenuResult moreMenuResult = (MoreMenuResult) value;
        MoreMenuClickListener moreMenuClickListener = moreMenuListener;

        int i = moreMenuResult.getMenuAction();
        DiscoveryCardBasePopulator discoveryCardBasePopulator = moreMenuClickListener.populator;

        switch (i) {
            case 1:
                discoveryCardBasePopulator.mAdapter.notifyDataSetChanged();
                return;
            case 6:
                PostFragment.fromPostCard(postCard).show();
                return;
            case 7:
            case 8:
                int position = discoveryCardBasePopulator.mHolder.getAdapterPosition();
                // A negative position means the holder no longer has an adapter position, so
                // nothing is removed.
                if (position < 0) {
                    return;
                }

                // The item is removed from the data before the removal is announced, so the
                // adapter's count matches the notification.
                discoveryCardBasePopulator.mAdapter.removeItem(position);
                discoveryCardBasePopulator.mAdapter.notifyItemRemoved(position);
                return;
            default:
                return;
        }
    }
}
