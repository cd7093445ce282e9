package com.syrino.android.app.models.spaces.api

import android.net.Uri
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.SpaceRepository
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.TagData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Anything members gather in: a network, a space, a segment, a live space. Every space has an id,
 * a name, a theme and its timestamps, and can be refreshed from the server.
 */
interface Space : Serializable {
    val id: Long
    val name: String
    val description: String
    val location: String

    /** Kind of space, for logs and analytics ("Network", "Segment", "Live Space", ...). */
    val type: String
    val theme: ThemeData
    val siloName: MNString
    val createdAt: String
    val updatedAt: String
    val lastActivityAt: String
    val creatorId: Long

    /** False for an empty placeholder (no data from the server). */
    val isValid: Boolean

    val isNotValid: Boolean
        get() = !isValid

    /** Reloads the space from the server. */
    fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)

    /** The space as a tag (the short form posts and lists carry). */
    fun toTagData(): TagData = TagData().also {
        it.id = id
        it.name = name
        it.type = type
        it.theme = theme
        // The member's role there, which the tag's readers check (a host's post asks to notify all members).
        (this as? OwnableSpace)?.let { space -> it.isMember = space.isMember; it.isHost = space.isHost; it.isModerator = space.isModerator }
    }

    /**
     * Spaces of any kind: the session cache first, else the server's space endpoint (which
     * answers a network, a segment or a SolmeBex).
     */
    companion object : SpaceRepository<Space> {
        @JvmStatic
        override fun getOrFetch(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<Space>,
            onError: MNConsumer<CommandError>
        ) {
            val cached = Spaces.get(spaceId)
            if (cached != null && cached.isValid) onSuccess.accept(cached)
            else refresh(handler, spaceId, inviteToken, referralToken, onSuccess, onError)
        }

        @JvmStatic
        override fun refresh(
            handler: SubscriptionHandler?,
            spaceId: Long,
            inviteToken: String?,
            referralToken: String?,
            onSuccess: MNConsumer<Space>,
            onError: MNConsumer<CommandError>
        ) = NetworkPresenter.getSpace(handler, spaceId, inviteToken, referralToken, onSuccess, onError)

        /** The cached space, or [EMPTY] when it is not cached. */
        @JvmStatic
        override fun get(spaceId: Long): Space = Spaces.get(spaceId) ?: EMPTY

        /** No secondary space (a feed shown for the network alone); never valid. */
        val NO_NETWORK: NonOwnableSpace get() = NonOwnableSpace.EMPTY

        /** The space a server reply stands for, put into the session cache. */
        @JvmStatic
        fun create(data: SearchResultData): Space = Spaces.cache(data.toSpace())

        /** The network's event creation page, opened for the space [spaceId] of type [spaceType]. */
        @JvmStatic
        fun getEventCreationLink(spaceId: Long, spaceType: String): String {
            val link = Network.current().eventCreationLink
            if (link.isBlank()) return link
            return Uri.parse(link).buildUpon()
                .appendQueryParameter("space_id", spaceId.toString())
                .appendQueryParameter("space_type", spaceType)
                .build().toString()
        }
    }

    /** The empty placeholder space: invalid, with no data. */
    object EMPTY : Space {
        private fun readResolve(): Any = EMPTY

        override val id: Long = -1L
        override val name: String = ""
        override val description: String = ""
        override val location: String = ""
        override val type: String = "Empty"
        override val theme: ThemeData get() = ThemeData()
        override val siloName: MNString get() = MNString.EMPTY
        override val createdAt: String = ""
        override val updatedAt: String = ""
        override val lastActivityAt: String = ""
        override val creatorId: Long = -1L
        override val isValid: Boolean = false

        override fun refresh(handler: SubscriptionHandler?, onSuccess: MNAction, onError: MNConsumer<CommandError>)
        {
            onSuccess.run()
        }
    }
}
