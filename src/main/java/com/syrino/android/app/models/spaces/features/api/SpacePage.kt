/*
 * Defines the page kind of Feature with its own typed Id and a status string that decides
 * visibility, and maps implementations to SPACE_PAGE by default. EMPTY is a placeholder that
 * forwards most members to Feature.EMPTY and uses id -1. Its status is empty, so it counts as
 * hidden.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.presenters.utils.SubscriptionHandler

interface SpacePage<T> : Feature<T>
{
    override val id: Id

    val status: String
    /**
     * Only the exact, case-sensitive status "posted" is visible; any other value, for example
     * "Posted" or "", makes the page hidden.
     */
    val isHidden: Boolean get() = status != "posted"

    object EMPTY : SpacePage<Any>
    {
        override val id: Id = Id(-1)

        private val delegate = Feature.EMPTY

        /**
         * An empty status makes isHidden true for the placeholder.
         */
        override val status: String = ""

        override val name: MNString
            get() = delegate.name
        override val parentId: Long
            get() = delegate.parentId
        override val position: Int
            get() = delegate.position
        override val isEnabled: Boolean
            get() = delegate.isEnabled

        override fun refreshParent(
            handler: SubscriptionHandler,
            onSuccess: MNAction,
            onError: MNConsumer<CommandError>
        )
        {
            delegate.refreshParent(handler, onSuccess, onError)
        }

        override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = null

        override fun updateData(data: Any)
        {
            delegate.updateData(data)
        }
    }

    class Id(override val value: Long) : Feature.Id

    /**
     * EMPTY overrides this default and returns null.
     */
    override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = OwnableSpaceFeature.SPACE_PAGE
}
