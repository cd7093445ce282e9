package com.syrino.android.features.feed.screens

import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.settings.fragments.BaseSettingsFragment

/**
 * The network feed's go-live screen (the title's stream icon): going live starts a broadcast of
 * the current network as its speaker, and this screen closes.
 */
class LiveStreamSettingsFragment : BaseSettingsFragment<LiveStreamSettingsFragment>()
{
    override fun onSetupComponents()
    {
        super.onSetupComponents()

        setTitle(R.string.go_live)
        addSimpleSolidButton(R.string.go_live_btn_cta) {
            LiveBroadcastActivity.startForCaster(Network.current())
            closeFragment()
        }
    }
}
