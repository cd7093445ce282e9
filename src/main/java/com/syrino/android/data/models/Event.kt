package com.syrino.android.data.models

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.views.DateTileModel
import androidx.annotation.DrawableRes
import app.actions2.ActionTask
import app.actions2.CallbackDispatcher
import app.actions8.ActionRunner
import app.callbacks3.RsvpResponseAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.EventType
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.ThemeData
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import kotlin.jvm.internal.Ref
import java.io.Serializable
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeParseException

/**
 * An event as the app shows it, over the [EventData] the server sent. Times are those of the
 * instance shown ([currentInstance]); a recurring event moves between instances with
 * fetchNextInstance / fetchPreviousInstance, which replace the data.
 */
class Event(data: EventData) : Serializable
{
    var data: EventData = data
        private set

    @get:JvmName("idProperty")
    val id: Long
        get() = data.id

    /**
     * Call form of [id].
     */
    fun getId(): Long = id

    /**
     * Takes over the data (and the member's answer) of a newer copy of this event.
     */
    fun update(updated: Event) {
        data = updated.data
        response = updated.response
    }

    val postId: Long
        get() = data.id

    val title: String
        get() = data.title

    val eventTitle: String
        get() = data.title

    @get:JvmName("spaceTagProperty")
    val spaceTag: Tag
        get() = data.spaceTag

    /**
     * Call form of [spaceTag].
     */
    fun getSpaceTag(): Tag = spaceTag

    val spaceId: Long
        get() = spaceTag.id.takeIf { it > -1L } ?: data.spaceId

    val overrideTheme: ThemeData
        get() = spaceTag.overrideTheme

    fun getCreator(): MemberData = data.creator

    // region Kind and place
    /**
     * The kind of event (see EventType).
     */
    val type: String
        get() = data.eventType

    /** The post type of the event: "event", or "event_page" for an event page. */
    val postType: String
        get() = data.type

    val isLocalEvent: Boolean
        get() = type == EventType.LOCAL_MEETUP

    val isZoomType: Boolean
        get() = type == EventType.ZOOM_MEETING || type == EventType.ZOOM_WEBINAR

    val location: String
        get() = data.location

    val hasLocation: Boolean
        get() = data.location.isNotBlank() || data.locationData.isNotEmpty()

    /**
     * The lines of the address; the place's name alone when no lines were sent.
     */
    val eventLocationData: List<String>
        get() = data.locationData.ifEmpty { listOf(data.location) }

    /** The address as one line (the address lines joined with ", "), for a maps search. */
    val googleMapAddress: String
        get() = eventLocationData.filter { it.isNotBlank() }.joinToString(", ")

    val eventLink: String
        get() = data.externalEventLink

    val hasExternalEventLink: Boolean
        get() = data.externalEventLink.isNotBlank()

    val eventLinkName: String
        get() = data.eventLinkName

    val hasExternalEventCustomType: Boolean
        get() = data.externalEventType.isNotBlank()

    val externalEventLinkIcon: String
        get() = AppConfig.getIconUrlForExternalEventType(data.externalEventType)

    val externalEventLinkSubtitle: String
        get() = AppConfig.getNameForExternalEventType(data.externalEventType).ifBlank { data.externalEventLink }

    /**
     * The icon of the event's kind, drawn in the theme colour (see [shouldPaintEventTypeIcon]).
     */
    @get:DrawableRes
    val internalEventIcon: Int
        get() = when (type)
        {
            EventType.LOCAL_MEETUP -> R.drawable.ic_location_pin
            EventType.TEXT_CHAT -> R.drawable.ic_chat_outline
            EventType.LIVE_VIDEO -> R.drawable.ic_live_video
            EventType.ZOOM_MEETING, EventType.ZOOM_WEBINAR, EventType.ONLINE_MEETING, EventType.WEBINAR -> R.drawable.ic_video
            else -> R.drawable.ic_link
        }

    /**
     * A custom event type shows its own (remote) icon, which is not tinted.
     */
    val shouldPaintEventTypeIcon: Boolean
        get() = !hasExternalEventCustomType

    val hasEventPass: Boolean
        get() = data.hasEventPass

    val isRestricted: Boolean
        get() = data.isRestricted
    // endregion

    // region Header
    val headerImageUrl: String
        get() = data.headerImageUrl

    val hasVideo: Boolean
        get() = data.headerVideo.isNotEmpty()

    val hasHeader: Boolean
        get() = headerImageUrl.isNotBlank() || hasVideo

    /**
     * The event post's main image, used as a small thumbnail in lists (empty when none).
     */
    val imageThumbnail: String
        get() = data.mainImageUrl

    val hasImageThumbnail: Boolean
        get() = imageThumbnail.isNotBlank()

    /**
     * The event post's main media is a video (a play mark is drawn over its thumbnail).
     */
    val hasVideoThumbnail: Boolean
        get() = data.isVideo

    val videoSource: VideoSource
        get() = VideoSource.createFromHeader(data.headerVideo)
    // endregion

    // region Time
    val currentInstance: EventInstanceData
        get() = data.currentInstance

    /**
     * Index of the occurrence this event shows (empty for a one-off event).
     */
    val instanceIndex: String
        get() = data.currentInstance.index

    val upcomingInstances: List<EventInstanceData>
        get() = data.upcomingInstances

    @get:JvmName("getIsRecurring")
    val isRecurring: Boolean
        get() = data.isRecurring

    /**
     * Call form of [isRecurring].
     */
    fun isRecurring(): Boolean = isRecurring

    val recurrenceRuleText: String
        get() = data.recurrenceRuleText

    val hasPreviousInstance: Boolean
        get() = data.hasPreviousInstance

    val hasNextInstance: Boolean
        get() = data.hasNextInstance

    /**
     * The event's own time zone, or the device's when the event names none (or an unknown one).
     */
    val zoneIdForDisplay: ZoneId
        get() = try
        {
            if (data.timeZone.isBlank()) ZoneId.systemDefault() else ZoneId.of(data.timeZone)
        }
        catch (e: Exception)
        {
            ZoneId.systemDefault()
        }

    val eventStart: ZonedDateTime
        get() = parseTime(currentInstance.startsAt)

    val eventEnd: ZonedDateTime
        get() = parseTime(currentInstance.endsAt.ifBlank { currentInstance.startsAt })

    fun hasStarted(): Boolean = !Instant.now().isBefore(eventStart.toInstant())

    fun hasEnded(): Boolean = Instant.now().isAfter(eventEnd.toInstant())

    val isLive: Boolean
        get() = hasStarted() && !hasEnded()

    val isPast: Boolean
        get() = hasEnded()

    /**
     * Colour of the event's date line: warning colour while live, muted once over, otherwise the
     * space theme's link colour.
     */
    val eventDateDisplayColor: MNColor
        get() = when {
            isLive -> MNColor.textWarningColor
            isPast -> MNColor.textTertiaryColor
            else -> overrideTheme.textLinkDarkLightModeColor
        }

    val isSingleDay: Boolean
        get() = eventStart.toLocalDate() == eventEnd.toLocalDate()

    /**
     * The time zone is named when it differs from the device's, so times are not misread.
     */
    fun shouldShowTimezone(): Boolean = zoneIdForDisplay.normalized() != ZoneId.systemDefault().normalized()

    private fun parseTime(value: String): ZonedDateTime = try
    {
        ZonedDateTime.parse(value).withZoneSameInstant(zoneIdForDisplay)
    }
    catch (e: DateTimeParseException)
    {
        Instant.EPOCH.atZone(zoneIdForDisplay)
    }
    // endregion

    // region RSVP
    val rsvpEnabled: Boolean
        get() = data.rsvpEnabled

    val creatorOnlyRsvp: Boolean
        get() = data.creatorOnlyRsvp

    /**
     * The signed-in member's answer for the shown instance.
     */
    var response: RsvpResponse = RsvpResponse.NONE
        get() = if (field != RsvpResponse.NONE || !User.hasCurrent()) field else User.current().getRsvpStatus(this)

    /**
     * Same as [response].
     */
    val rsvpResponse: RsvpResponse
        get() = response

    val yesCount: Int
        get() = data.yesCount

    val maybeCount: Int
        get() = data.maybeCount

    val noCount: Int
        get() = data.noCount

    val isRsvpYes: Boolean
        get() = response == RsvpResponse.YES

    fun hasUserRsvp(): Boolean = response.isValidRsvp()

    /**
     * Members may answer while RSVP is on, not closed, and the event has not ended.
     */
    val canUserRsvp: Boolean
        get() = rsvpEnabled && !data.rsvpClosed && !hasEnded()

    val canRsvpEntireSeries: Boolean
        get() = isRecurring && canUserRsvp

    val totalRsvpCount: Int
        get() = data.yesCount + data.maybeCount + data.noCount

    fun hasAnyRsvp(): Boolean = totalRsvpCount > 0

    fun rsvpCountForResponse(response: RsvpResponse): Int = when (response)
    {
        RsvpResponse.YES -> data.yesCount
        RsvpResponse.MAYBE -> data.maybeCount
        RsvpResponse.NO -> data.noCount
        RsvpResponse.NONE -> 0
    }

    /**
     * Sends the member's answer for the shown instance (User keeps the answers); the local answer
     * is updated before onSuccess runs. NONE asks the member first (going, maybe or not going; a
     * member who had answered confirms "not going"), and the chosen answer is sent.
     */
    fun handleRsvpClick(
        handler: SubscriptionHandler,
        response: RsvpResponse,
        onSuccess: MNAction,
        onError: MNConsumer<CommandError>,
    )
    {
        if (response == RsvpResponse.NONE)
        {
            val chosen = Ref.ObjectRef<RsvpResponse>()
            val send = CallbackDispatcher(handler, this, chosen, MNAction {
                this.response = chosen.element
                onSuccess.run()
            }, onError)
            SmallDialogBuilder().withTitle(R.string.rsvp).addActions(listOf(
                ActionWithTitle(RsvpResponse.YES.displayString, RsvpResponseAction(chosen, send, false, 0)),
                ActionWithTitle(RsvpResponse.MAYBE.displayString, RsvpResponseAction(chosen, send, false, 1)),
                ActionWithTitle(RsvpResponse.NO.displayString,
                    if (hasUserRsvp()) ActionTask(9, this, chosen, send, false) else RsvpResponseAction(chosen, send, false, 2)),
            )).show()
            return
        }
        User.current().markRsvpStatus(handler, this, response, false, MNAction {
            this.response = response
            onSuccess.run()
        }, onError)
    }

    /**
     * The same from a screen: [fragment] (the current screen when null) holds the request;
     * [callback] runs once the answer is saved and [resultConsumer] gets the error otherwise.
     */
    fun handleRsvpClick(
        fragment: com.syrino.android.ui.fragments.MBFragment?,
        rsvpResponse: RsvpResponse,
        callback: MNAction,
        resultConsumer: MNConsumer<Any?>,
    )
    {
        handleRsvpClick(
            fragment ?: com.syrino.android.app.navigation.FragmentNavigator.subscriptionHandler,
            rsvpResponse,
            callback,
            MNConsumer { error: CommandError -> resultConsumer.accept(error) }
        )
    }
    // endregion

    /**
     * The date tile of the shown instance, in the space theme's button colour; with
     * [showRsvpState] the tile also reflects the member's answer (filled when going, outlined for
     * maybe).
     */
    fun getDateTileModel(showRsvpState: Boolean): DateTileModel = DateTileModel(
        eventStart,
        if (showRsvpState) response else RsvpResponse.NONE,
        overrideTheme.buttonColor
    )

    /**
     * The status badge of the event: happening now, attended, going, or RSVP closed; null when
     * none applies.
     */
    fun getEventBadge(size: BadgeSize): BadgeModel? = when
    {
        isLive -> BadgeModel.createHappeningNowBadge(size)
        hasEnded() && isRsvpYes -> BadgeModel.createPastRsvpedEventBadge(size)
        !hasEnded() && isRsvpYes -> BadgeModel.createYouAreGoingBadge(size)
        rsvpEnabled && !hasEnded() && data.rsvpClosed -> BadgeModel.createRsvpClosedBadge(size)
        else -> null
    }

    // region Fetching
    /**
     * Replaces the data with the given instance of this event.
     */
    fun fetchInstance(
        handler: SubscriptionHandler,
        instanceIndex: String?,
        onSuccess: MNConsumer<Event>,
        onError: MNConsumer<CommandError>,
    )
    {
        NetworkPresenter.getEventInstance(handler, id, instanceIndex, MNConsumer { newData ->
            data = newData
            response = RsvpResponse.NONE
            onSuccess.accept(this)
        }, onError)
    }

    fun fetchNextInstance(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        NetworkPresenter.getNextEventInstance(handler, id, currentInstance.index, MNConsumer { instance ->
            showInstance(instance)
            onSuccess.run()
        }, onError)
    }

    fun fetchPreviousInstance(handler: SubscriptionHandler, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        NetworkPresenter.getPreviousEventInstance(handler, id, currentInstance.index, MNConsumer { instance ->
            showInstance(instance)
            onSuccess.run()
        }, onError)
    }

    /**
     * Fetches what the member needs to join the shown instance.
     */
    fun fetchEventPass(handler: SubscriptionHandler, onSuccess: MNConsumer<EventPassData>, onError: MNConsumer<CommandError>)
    {
        NetworkPresenter.getEventPassData(handler, id, currentInstance.index.ifBlank { null }, onSuccess, onError)
    }

    /**
     * Fetches the event in calendar form and hands it to the device calendar, behind a loading
     * dialog.
     */
    fun addToCalendar(handler: SubscriptionHandler)
    {
        ActionRunner(handler, this, 25).run()
    }

    private fun showInstance(instance: EventInstanceData)
    {
        data.currentInstance = instance
        response = RsvpResponse.NONE
    }
    // endregion

    override fun equals(other: Any?): Boolean =
        other is Event && other.id == id && other.currentInstance.index == currentInstance.index

    override fun hashCode(): Int = id.hashCode()

    companion object
    {
        @JvmField
        val EMPTY = Event(EventData())
    }
}
