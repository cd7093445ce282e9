/*
 * Binds the generic see-more card: it shows the more layout and makes a tap on it dispatch the
 * given client URL through a ViewClickDispatcher created with 14.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

import app.ui.clicks.ViewClickDispatcher;

public class DiscoveryCardGenericSeeMorePopulator extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.GenericSeeMoreViewHolder>
{
    public DiscoveryCardGenericSeeMorePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.GenericSeeMoreViewHolder holder)
    {
        super(adapter, fragment, holder);
    }

    public void populate(String clientURL)
    {
        ViewHelper.showViews(mHolder.moreLayout);

        // setOnClickListener replaces any earlier listener, so a reused holder carries only the
        // newest URL.
        mHolder.moreLayout.setOnClickListener(new ViewClickDispatcher(clientURL, 14));
    }
}
