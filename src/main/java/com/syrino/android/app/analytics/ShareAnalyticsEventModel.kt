package com.syrino.android.app.analytics

/**
 * A share to log: what was shared ([objectType]/[objectId]) from which container.
 */
class ShareAnalyticsEventModel(
    event: ShareEvent,
    screenName: String? = null,
    objectName: String? = null,
    objectType: ObjectType? = null,
    objectId: String? = null,
    containerObjectType: ObjectType? = null,
    containerObjectId: String? = null,
) : AnalyticsEventModel(
    eventName = event.eventName,
    action = Action.SHARE,
    objectType = objectType,
    objectId = objectId,
    objectName = objectName,
    containerObjectType = containerObjectType,
    containerObjectId = containerObjectId,
    screenName = screenName,
)
