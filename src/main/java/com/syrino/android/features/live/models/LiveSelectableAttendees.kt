package com.syrino.android.features.live.models

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.start.BaseSelectableMembers
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * The attendees of a live space for the invite-speakers picker, a page at a time and filtered by
 * [searchTerm] on the server. Rows are invitable while the space has speaker invites left.
 */
class LiveSelectableAttendees(private val liveSpace: LiveSpace) : BaseSelectableMembers<LiveSelectableAttendeeModel>()
{
    constructor(broadcast: LiveBroadcast) : this(broadcast.liveSpace)

    companion object
    {
        @JvmStatic
        fun create(liveSpace: LiveSpace): LiveSelectableAttendees = LiveSelectableAttendees(liveSpace)
    }

    var searchTerm: String
        get() = term
        set(value) = updateSearchTerm(value)

    override fun loadPage(
        handler: SubscriptionHandler,
        page: Int,
        term: String,
        onSuccess: MNConsumer<Int>,
        onError: MNConsumer<CommandError>
    )
    {
        liveSpace.getMembers(
            handler,
            page,
            PER_PAGE,
            term,
            MNConsumer<List<LiveAttendeeData>> { attendees ->
                // A page for a term that is no longer current is dropped.
                if (term != this@LiveSelectableAttendees.term) return@MNConsumer
                // An empty page ends the paging.
                hasNext = attendees.isNotEmpty()
                val invitable = liveSpace.remainingInvitesCount > 0
                val rows = attendees.map { LiveSelectableAttendeeModel.create(it).apply { this.invitable = invitable } }
                onSuccess.accept(addPage(rows))
            },
            onError
        )
    }
}
