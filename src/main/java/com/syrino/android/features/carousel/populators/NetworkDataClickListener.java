package com.syrino.android.features.carousel.populators;

import android.view.View;

import app.debug.console.NetworkCreateClickListener;

/**
 * Click on a network card of the discovery carousel: the only network card there is the
 * "create your own network" one, so the click opens network creation.
 */
public final class NetworkDataClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View view)
    {
        new NetworkCreateClickListener(2).onClick(view);
    }
}
