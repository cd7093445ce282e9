package com.syrino.android.app.analytics

/**
 * A click to log. The clicked object is [objectType]/[objectId] ([objectTypeOverride] replaces the
 * type, [eventNameOverride] the event's name when given); [containerObjectType] (also given as
 * networkType) is where it was clicked; a plan click names the plan with planType/planId.
 */
class ClickAnalyticsEventModel(
    eventName: ClickEvent,
    objectTypeOverride: ObjectType? = null,
    objectType: ObjectType? = null,
    objectId: String? = null,
    containerObjectType: ObjectType? = null,
    containerObjectId: String? = null,
    networkType: ObjectType? = null,
    planType: ObjectType? = null,
    planId: String? = null,
    eventNameOverride: String? = null,
) : AnalyticsEventModel(
    eventName = eventNameOverride ?: eventName.eventName,
    action = Action.CLICK,
    objectType = objectTypeOverride ?: planType ?: objectType,
    objectId = planId ?: objectId,
    containerObjectType = containerObjectType ?: networkType,
    containerObjectId = containerObjectId,
) {
    /** The Java form (mask and marker of Kotlin's default arguments: the masked ones are null). */
    constructor(eventName: ClickEvent, objectTypeOverride: ObjectType?, eventNameOverride: String?, objectType: ObjectType?,
                objectId: String?, containerObjectType: ObjectType?, containerObjectId: String?, mask: Int, marker: Any?) :
        this(eventName, objectTypeOverride, objectType, objectId, containerObjectType, containerObjectId,
             eventNameOverride = eventNameOverride)

    /**
     * The forms callers name: [event] (or [action]) is the click, [contextSpaceId] the space it
     * happened in.
     */
    constructor(
        event: ClickEvent? = null,
        objectType: ObjectType?,
        objectId: String? = null,
        action: ClickEvent? = null,
        contextSpaceId: String? = null,
    ) : this(
        eventName = requireNotNull(event ?: action) { "A click event is needed" },
        objectType = objectType,
        objectId = objectId,
        containerObjectType = contextSpaceId?.let { ObjectType.SPACE },
        containerObjectId = contextSpaceId,
    )

    companion object {
        /** A click made before sign-in, tagged with the visitor id and the intermediate network. */
        @JvmStatic
        fun createEventModelWithIntermediateNetwork(event: ClickEvent, containerObjectType: ObjectType) =
            ClickAnalyticsEventModel(event, containerObjectType = containerObjectType).apply { withUuidAndIntermediateNetworkVisitorId() }

        /** A click made with no network at all yet (e.g. picking one): only the visitor id tags it. */
        @JvmStatic
        fun createEventModelNoUserSession(
            clickEvent: ClickEvent,
            objectParent: ObjectType,
            objectType: ObjectType? = null,
            objectId: String? = null,
        ) = ClickAnalyticsEventModel(clickEvent, objectType = objectType, objectId = objectId, containerObjectType = objectParent)
            .apply { withUuidVisitorId() }
    }
}
