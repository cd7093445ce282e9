package com.syrino.android.features.media.video.players

import androidx.fragment.app.Fragment
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Picks the player of a video source.
 */
object PlayerFactory {
    /**
     * The player for [source] shown in [fragment] (requests go through [handler], events to
     * [listener]). Every supported type plays in ExoPlayer.
     */
    @JvmStatic
    fun createPlayer(
        fragment: Fragment,
        handler: SubscriptionHandler,
        source: VideoSource,
        listener: PlayerListener,
    ): BasePlayer = ExoPlayerProxy(fragment.requireContext(), handler, source, listener)
}
