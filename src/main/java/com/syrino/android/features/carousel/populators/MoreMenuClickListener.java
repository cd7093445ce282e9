package com.syrino.android.features.carousel.populators;

import android.view.View;

import com.syrino.android.data.models.Post;
import com.syrino.android.features.feed.constants.FeedContext;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.ui.utils.DialogUtil;

/**
 * Opens the more menu of the post of a discovery card; the result goes to a
 * {@link MoreMenuResultConsumer}, which refreshes or drops the card.
 */
public final class MoreMenuClickListener implements View.OnClickListener
{
    public final DiscoveryCardBasePopulator<?> populator;
    public final Post                          post;

    public MoreMenuClickListener(DiscoveryCardBasePopulator<?> populator, Post post)
    {
        this.populator = populator;
        this.post = post;
    }

    @Override
    public void onClick(View view)
    {
        PostCard postCard = PostCard.create(post.postData);
        DialogUtil.showRootMoreMenu(populator.getViewContext(), postCard, FeedContext.GLOBAL_FEED,
                new MoreMenuResultConsumer(this, postCard));
    }
}
