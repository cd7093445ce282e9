/*
 * Defines the member-list kind of Feature with its own typed Id, and maps implementations to the
 * MEMBER_LIST ownable feature by default. EMPTY is a placeholder that forwards name, parent,
 * position, enabled state, refresh and data updates to Feature.EMPTY. It reports id -1 and no
 * ownable feature.
 */
package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.presenters.utils.SubscriptionHandler

interface MemberList<T> : Feature<T>
{
    /**
     * Narrows the id to MemberList.Id, so a member-list id has a different type from other
     * features' ids.
     */
    override val id: Id

    object EMPTY : MemberList<Any>
    {
        override val id: Id = Id(-1)

        private val delegate = Feature.EMPTY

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

        /**
         * Overrides the interface default, so the placeholder maps to no ownable feature.
         */
        override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = null

        override fun updateData(data: Any)
        {
            delegate.updateData(data)
        }
    }

    class Id(override val value: Long) : Feature.Id

    override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = OwnableSpaceFeature.MEMBER_LIST
}
