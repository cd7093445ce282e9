package com.syrino.android.app.analytics

import java.io.Serializable
import timber.log.Timber

/**
 * How a navigation was started: [action] (e.g. a link click) on [source], inside [container].
 * Navigations take it along to say where the user came from.
 */
data class TrackableEvent(
    val action: String,
    val source: TrackableObject,
    val container: TrackableObject?,
) : Serializable {

    /** Writes the event to the debug log (the navigation it starts is logged by the screen). */
    fun log() {
        Timber.d("Navigation %s from %s in %s", action, source, container ?: TrackableObject.NONE)
    }

    companion object {
        const val LINK_CLICK = "link_click"

        /** A click on a link (an author, a video, a lesson ...) shown on [source] inside [container]. */
        @JvmStatic
        fun linkClick(source: TrackableObject, container: TrackableObject?): TrackableEvent =
            TrackableEvent(LINK_CLICK, source, container)
    }
}
