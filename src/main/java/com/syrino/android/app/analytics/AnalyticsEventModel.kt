package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.presenters.utils.UuidGenerator
import java.io.Serializable

/**
 * An analytics event ready to log: what happened ([eventName], [action]) to which object, inside
 * which container, through which channel. [logEvent] sends it to the app server's log.
 */
abstract class AnalyticsEventModel(
    val eventName: String,
    val action: Action,
    var objectType: ObjectType? = null,
    var objectId: String? = null,
    var objectName: String? = null,
    var containerObjectType: ObjectType? = null,
    var containerObjectId: String? = null,
    var screenName: String? = null,
) : Serializable {
    /** How the object travelled (e.g. "referral link"); null when it doesn't apply. */
    var analyticsChannel: String? = null

    /** The space the event happened in; null when it is none in particular. */
    var owningSpaceId: Long? = null

    private var visitorId: String? = null
    private var visitorNetworkId: Long? = null

    /**
     * Tags the event with this install's visitor id and the intermediate network, for visitors
     * that have no user session yet (onboarding).
     */
    fun withUuidAndIntermediateNetworkVisitorId() = apply {
        visitorId = UuidGenerator.uuid
        visitorNetworkId = Network.intermediate(true).id
    }

    /** Tags the event with this install's visitor id only (no network known yet). */
    fun withUuidVisitorId() = apply {
        visitorId = UuidGenerator.uuid
    }

    fun toEventLogBody() = EventLogBody(
        name = eventName,
        action = action.action,
        objectType = objectType?.type,
        objectId = objectId,
        objectName = objectName,
        containerObjectType = containerObjectType?.type,
        containerObjectId = containerObjectId,
        screenName = screenName,
        channel = analyticsChannel,
        spaceTag = owningSpaceId,
        visitorId = visitorId,
        networkId = visitorNetworkId,
    )

    fun logEvent() = Analytics.logEvent(toEventLogBody())
}
