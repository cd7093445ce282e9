package com.syrino.android.app.analytics

/**
 * A click to log. The clicked object is [objectType]/[objectId] ([objectTypeOverride] replaces the
 * type when given); [containerObjectType] (also given as networkType) is where it was clicked; a
 * plan click names the plan with planType/planId.
 */
class ClickAnalyticsEventModel(
    eventName: ClickEvent,
    objectTypeOverride: ObjectType? = null,
    screenName: String? = null,
    objectType: ObjectType? = null,
    objectId: String? = null,
    containerObjectType: ObjectType? = null,
    containerObjectId: String? = null,
    networkType: ObjectType? = null,
    planType: ObjectType? = null,
    planId: String? = null,
) : AnalyticsEventModel(
    eventName = eventName.eventName,
    action = Action.CLICK,
    objectType = objectTypeOverride ?: planType ?: objectType,
    objectId = planId ?: objectId,
    containerObjectType = containerObjectType ?: networkType,
    containerObjectId = containerObjectId,
    screenName = screenName,
) {
    constructor(event: ClickEvent, objectType: ObjectType?, objectId: String?) :
        this(eventName = event, objectType = objectType, objectId = objectId)

    companion object {
        /** A click made before sign-in, tagged with the visitor id and the intermediate network. */
        @JvmStatic
        fun createEventModelWithIntermediateNetwork(event: ClickEvent, containerObjectType: ObjectType) =
            ClickAnalyticsEventModel(event, containerObjectType = containerObjectType).withUuidAndIntermediateNetworkVisitorId()
    }
}
