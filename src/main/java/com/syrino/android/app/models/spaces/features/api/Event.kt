/*
 * Describes a space's events feature as a Feature that adds live-event checks and new-event flags,
 * and maps itself to OwnableSpaceFeature.EVENTS. EMPTY takes the common Feature members from
 * Feature.EMPTY by delegation and answers the event members with false flags, no-ops and immediate
 * success.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

interface Event<T> : Feature<T> {
    object EMPTY : Event<Any>, Feature<Any> by Feature.EMPTY {
        override fun checkForLiveEvents(bypassThrottle: Boolean, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            // Reports success at once and never calls onError, so callers waiting on the check
            // still proceed.
            onSuccess.run()
        }

        override val hasLiveEvent: Boolean = false
        override val hasNewEvents: Boolean = false
        override fun markNewEvents() {}
        override fun clearNewEvents(shouldHideCard: Boolean) {}
        override fun fetchTrackingInfoIfNeeded() {}

        /**
         * Typed as Event.Id to satisfy the narrowed id override, with the same -1 value as
         * Feature.Id.EMPTY.
         */
        override val id = Id(-1)

        /**
         * Overrides the interface default so EMPTY maps to no OwnableSpaceFeature.
         */
        override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = null
    }

    class Id(override val value: Long) : Feature.Id

    override val id: Id
    override fun toOwnableSpaceFeature(): OwnableSpaceFeature? {
        return OwnableSpaceFeature.EVENTS
    }

    fun checkForLiveEvents(
        bypassThrottle: Boolean = false,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer<CommandError> { }
    )
    val hasLiveEvent: Boolean
    val hasNewEvents: Boolean
    fun markNewEvents()
    fun clearNewEvents(shouldHideCard: Boolean = true)
    fun fetchTrackingInfoIfNeeded()
}
