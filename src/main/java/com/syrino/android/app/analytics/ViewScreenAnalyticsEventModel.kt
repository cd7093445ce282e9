package com.syrino.android.app.analytics

/**
 * A screen view to log; [objectType]/[objectId] name what the screen shows.
 */
class ViewScreenAnalyticsEventModel(
    viewScreenEvent: ViewScreenEvent,
    objectType: ObjectType? = null,
    objectId: String? = null,
    objectName: String? = null,
) : AnalyticsEventModel(
    eventName = viewScreenEvent.eventName,
    action = Action.VIEW,
    objectType = objectType,
    objectId = objectId,
    objectName = objectName,
) {
    companion object {
        /** A screen seen before sign-in, tagged with the visitor id and the intermediate network. */
        @JvmStatic
        fun createEventModelWithIntermediateNetwork(screenEvent: ViewScreenEvent, objectType: ObjectType) =
            ViewScreenAnalyticsEventModel(screenEvent, objectType).apply { withUuidAndIntermediateNetworkVisitorId() }

        /** A screen seen with no network at all yet: only the visitor id tags it. */
        @JvmStatic
        fun createEventModelNoUserSession(screenEvent: ViewScreenEvent, objectType: ObjectType) =
            ViewScreenAnalyticsEventModel(screenEvent, objectType).apply { withUuidVisitorId() }
    }
}
