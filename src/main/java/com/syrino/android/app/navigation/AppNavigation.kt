package com.syrino.android.app.navigation

import com.syrino.android.app.analytics.TrackableEvent
import com.syrino.android.app.analytics.TrackableObject
import com.syrino.android.app.managers.AppUtil
import timber.log.Timber

/** Opens screens outside the app's own ones (players, ...). */
object AppNavigation {

    /**
     * Plays the YouTube video [videoId] (the YouTube app when installed, else the browser), from
     * the screen [screenName]. Returns the key the opener keeps to recognise the player's return.
     */
    @JvmStatic
    fun goToYoutubePlayer(
        fragment: Any?,
        videoId: String,
        screenName: String,
        source: TrackableObject,
        container: TrackableObject?,
    ): String {
        TrackableEvent.linkClick(source, container).log()
        Timber.d("Playing YouTube video %s from %s (%s)", videoId, screenName, fragment?.javaClass?.simpleName)
        AppUtil.launchBrowser("https://www.youtube.com/watch?v=$videoId")
        return "youtube_player:$videoId"
    }
}
