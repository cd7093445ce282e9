/*
 * Binds the network-create card: it shows the more layout, sets the text to the login_cta string
 * and attaches a NetworkCreateClickListener built with 2. Nothing is taken from card data.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.R;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

import app.debug.console.NetworkCreateClickListener;

public class DiscoveryCardNetworkCreatePopulator extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.NetworkCreateViewHolder>
{
    public DiscoveryCardNetworkCreatePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.NetworkCreateViewHolder holder)
    {
        super(adapter, fragment, holder);
    }

    public void populate()
    {
        ViewHelper.showViews(mHolder.discoveryMoreLayout);
        mHolder.discoveryMoreTextView.setTextRes(R.string.login_cta);
        // Setting the listener on each bind replaces whatever a reused holder had before.
        mHolder.discoveryMoreLayout.setOnClickListener(new NetworkCreateClickListener(2));
    }
}
