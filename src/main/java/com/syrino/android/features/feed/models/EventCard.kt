package com.syrino.android.features.feed.models

import android.content.Intent
import android.net.Uri
import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.Analytics
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * A post of type event or event page. A recurring event shows one instance at a time, the one
 * named by [instanceIndex]; the instance actions below move to another instance or answer for the
 * current one.
 */
open class EventCard(feedData: FeedData) : ArticleCard(feedData) {
    val event: Event
        get() = Event(post as? EventData ?: EventData())

    var instanceIndex: String = event.currentInstance.index

    val isRecurring: Boolean
        get() = event.isRecurring

    override val canCurrentUserEdit: Boolean
        get() = isHostOrModeratorOrCreator()

    val canCurrentUserMessage: Boolean
        get() = isHostOrModeratorOrCreator()

    val canCurrentUserEditSettings: Boolean
        get() = isHostOrModeratorOrCreator()

    val eventBadge
        get() = event.getEventBadge(BadgeSize.SMALL)

    /** The tag row shows the event's badge in the feed; the detail screen shows it with the event info. */
    fun shouldShowBadge(detailMode: Boolean): Boolean = !detailMode && eventBadge != null

    private val handler: SubscriptionHandler
        get() = MBApplication.mainActivity

    /**
     * Deletes the event, or only its current instance, and sends [message] to the members whose
     * answer is one of [rsvpStatuses].
     */
    fun deleteWithMessage(
        handler: SubscriptionHandler,
        deleteInstanceOnly: Boolean,
        rsvpStatuses: List<RsvpResponse>,
        message: String,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) {
        NetworkPresenter.deleteEvent(
            handler,
            postId,
            if (deleteInstanceOnly) instanceIndex else null,
            rsvpStatuses,
            message,
            {
                Feed.removeCard(this)
                onSuccess.run()
            },
            onError
        )
    }

    /** Deletes the event, or only its current instance, without a message to the attendees. */
    fun delete(
        handler: SubscriptionHandler,
        deleteInstanceOnly: Boolean,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>
    ) = deleteWithMessage(handler, deleteInstanceOnly, emptyList(), "", onSuccess, onError)

    // region instance actions

    /** Logs that the user went to join the event. */
    fun markJoined() {
        Analytics.logEvent(
            EventLogBody("clicked event join", Action.CLICK.action, ObjectType.POST.type, postId.toString(), spaceTag = owningSpaceId)
        )
    }

    fun openEventLink() {
        openUri(Uri.parse(event.eventLink))
    }

    fun openMaps() {
        openUri(Uri.parse("geo:0,0?q=" + Uri.encode(event.location)))
    }

    /** The event page of the current instance. */
    fun openEventModal() {
        ContentController.selectCard(this).withInstanceIndex(instanceIndex).go()
    }

    /** The event pass needed before the event's link can be used. */
    fun openEventPass() {
        event.fetchEventPass(
            handler,
            MNConsumer { openEventLink() },
            MNConsumer { error: CommandError -> ToastUtil.showError(MNString.fromString(error.message ?: "")) }
        )
    }

    /** Lets the user change their answer: the answers are offered again. */
    /** Asks the member for their answer (Event.handleRsvpClick with NONE) and sends it. */
    fun openRsvpOptions() = rsvp(RsvpResponse.NONE)

    fun rsvp(response: RsvpResponse) {
        // Through the event, which keeps the member's answer (User) that the refreshed card shows
        event.handleRsvpClick(handler, response, MNAction { refreshInstance() },
            MNConsumer { error -> com.syrino.android.ui.utils.DialogUtil.showError(error) })
    }

    fun cancelRsvp() {
        rsvp(RsvpResponse.NO)
    }

    /** Opens the settings of the recurring event, where its future instances are cancelled. */
    fun cancelFutureEvents() {
        WebUiNavigator.inNetwork().eventSettings(event).show()
    }

    fun showNextInstance() {
        NetworkPresenter.getNextEventInstance(
            handler, postId, instanceIndex,
            MNConsumer { instance ->
                instanceIndex = instance.index
                refreshInstance()
            },
            MNConsumer { error -> Timber.w("Next instance failed: ${error.message}") }
        )
    }

    fun showPreviousInstance() {
        NetworkPresenter.getPreviousEventInstance(
            handler, postId, instanceIndex,
            MNConsumer { instance ->
                instanceIndex = instance.index
                refreshInstance()
            },
            MNConsumer { error -> Timber.w("Previous instance failed: ${error.message}") }
        )
    }

    /** What redraws the card on its event page (feeds are redrawn by notifyChange). */
    @Transient var onChanged: (() -> Unit)? = null

    /** Loads the current instance again and redraws the card. */
    fun refreshInstance() {
        NetworkPresenter.getEventInstance(
            handler, postId, instanceIndex,
            MNConsumer { eventData ->
                feedData.post = eventData
                onFeedDataUpdated()
                notifyChange()
                onChanged?.invoke()
            },
            MNConsumer { error -> Timber.w("Event refresh failed: ${error.message}") }
        )
    }

    private fun openUri(uri: Uri) {
        try {
            MBApplication.mainActivity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
        catch (e: Exception) {
            Timber.w(e, "No activity for $uri")
        }
    }

    // endregion
}
