package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

interface Feature<T> : Serializable {
    object EMPTY : Feature<Any> {
        override val id = Id.EMPTY
        override val parentId = -1L
        override val position = -1
        override val name = MNString.EMPTY
        override val isEnabled = false

        override fun toOwnableSpaceFeature(): OwnableSpaceFeature? = null
        /**
         * Ignores updates, so the shared instance never changes state.
         */
        override fun updateData(data: Any) {/* NO OP */}
    }

    /**
     * Each feature type declares its own Id class, so ids from different feature types do not
     * share a type.
     */
    interface Id {
        object EMPTY : Id {
            override val value = -1L
        }

        val value: Long
    }

    val id: Id

    /** Unique ID of the parent space */
    val parentId: Long

    /** Relative position */
    val position: Int

    /** Name of this spaces feature stored as a [MNString]. */
    val name: MNString

    /** Whether this features is enabled or not */
    val isEnabled: Boolean

    /** @return [OwnableSpaceFeature] version of this feature. May be null. */
    fun toOwnableSpaceFeature(): OwnableSpaceFeature?

    /** Update the feature specific data contained */
    fun updateData(data: T)

    /** Refresh the parent space. By default, calls [SolmeBex.refresh]. */
    fun refreshParent(
        handler: SubscriptionHandler,
        onSuccess: MNAction = MNAction { },
        onError: MNConsumer<CommandError> = MNConsumer<CommandError> { }
    ) {
        // Looks up the parent space by parentId at call time; on the EMPTY objects that id is -1.
        SolmeBex.get(parentId).refresh(handler, onSuccess, onError)
    }
}
