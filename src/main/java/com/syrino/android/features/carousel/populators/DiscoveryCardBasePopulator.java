/*
 * Base for helpers that fill one discovery carousel card's view holder. Each subclass is built
 * with the adapter, the owning fragment and a holder. It binds a post's or a space's bottom bar
 * and attaches click listeners to card views. The fragment supplies the lifecycle and the holder's
 * item view supplies the context, so this object can act as the context resolver for string and
 * time formatting. The bottom-bar methods cast the holder to a specific holder class, so each
 * works only when the holder is of that class.
 */
package com.syrino.android.features.carousel.populators;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.SolmeBex;
import com.syrino.android.app.time.TimeWizard;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.data.json.space.NetworkData;
import com.syrino.android.data.models.Post;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

import posts.PostClickListener;

@SuppressWarnings("WeakerAccess")
public abstract class DiscoveryCardBasePopulator<T extends RecyclerView.ViewHolder> implements ContextResolver
{
    /**
     * MoreMenuResultConsumer reaches mAdapter and mHolder through the more-menu listener's
     * populator, so it can refresh the adapter or remove the card.
     */
    protected final DiscoveryCardAdapter mAdapter;
    protected final MBFragment           mFragment;
    protected final T                    mHolder;

    public DiscoveryCardBasePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, RecyclerView.ViewHolder holder)
    {
        mAdapter = adapter;
        mFragment = fragment;
        // Unchecked generic cast: a holder of the wrong type does not fail here, only later where
        // it is used as a specific holder class.
        mHolder = (T) holder;
    }

    /**
     * The lifecycle comes from the fragment, while the context below comes from the holder's item
     * view.
     */
    @NonNull
    @Override
    public Lifecycle getLifecycle()
    {
        return mFragment.getLifecycle();
    }

    @NonNull
    @Override
    public Context getViewContext()
    {
        return mHolder.itemView.getContext();
    }

    public void populateBottom(Post post)
    {
        // Throws ClassCastException unless the holder is a BottomViewHolder.
        DiscoveryBottomView bottomView = ((DiscoveryCardAdapter.BottomViewHolder) mHolder).bottomView;

        ViewHelper.showViews(bottomView);

        PostCard postCard = PostCard.create(post.postData);

        // Maps the card's contrast style to a bottom-bar style: DARK gives 1, THEME gives 3 and
        // also applies the context space's override theme, and any other value leaves 0.
        int style = 0;
        switch (postCard.getContrastStyle()) {
            case DARK:
                style = 1;
                break;
            case THEME:
                style = 3;
                bottomView.setThemeContext(postCard.getContextSpace().getOverrideTheme());
                break;
        }
        bottomView.setStyle(style);

        bottomView.showMoreMenu(true);
        // The listener keeps this populator, which is how a later more-menu result finds the
        // adapter and holder again.
        bottomView.setOnMoreClickListener(new MoreMenuClickListener(this, post));
        // The right text is the post's creation time, formatted relative to now using the holder's
        // context.
        bottomView.showRightText(TimeWizard.formatRelative(post.postData.createdAt, getViewContext()));
    }

    public void setClickHandler(Post post, View... views)
    {
        // Each call makes one new listener and shares it across all the given views.
        PostClickListener listener = new PostClickListener();
        listener.post = post;
        ViewHelper.setOnClickToViews(listener, views);
    }

    public void setClickHandler(SolmeBex space, View... views)
    {
        NavigateToSpaceClickListener listener = new NavigateToSpaceClickListener();
        listener.space = space;
        ViewHelper.setOnClickToViews(listener, views);
    }

    public void setClickHandler(NetworkData network, View... views)
    {
        // Each view gets a NetworkDataClickListener built with no arguments.
        ViewHelper.setOnClickToViews(new NetworkDataClickListener(), views);
    }

    /**
     * This requires a SolmeBex holder, and the space's theme always applies with style 3.
     */
    public void populateBottom(SolmeBex space)
    {
        // Throws ClassCastException unless the holder is a SolmeBexViewHolder.
        DiscoveryBottomView bottomView = ((DiscoveryCardAdapter.SolmeBexViewHolder) mHolder).bottomView;

        bottomView.setThemeContext(space.getOverrideTheme());
        bottomView.setStyle(3);
        // Fills the space_description_posted string with the space's last activity time, written
        // as relative long text.
        bottomView.showRightText(com.syrino.android.extensions.ResourcesKt.resolveString(this, R.string.space_description_posted, StringKt.toRelativeLongTime(space.getLastActivityAt(), getViewContext())));

        // Host or moderator is checked before member, so a host who is also a member gets tag 1. A
        // space where the user is neither drops the left items instead.
        if (space.isHostOrModerator()) {
            bottomView.showStatusTag(1);
        }
        else if (space.isMember()) {
            bottomView.showStatusTag(0);
        }
        else {
            bottomView.removeLeftItems();
        }
    }
}
