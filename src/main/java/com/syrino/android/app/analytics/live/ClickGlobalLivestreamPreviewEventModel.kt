package com.syrino.android.app.analytics.live

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.AnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType

/** A click on the app-wide live stream preview of a live space. */
class ClickGlobalLivestreamPreviewEventModel(liveSpaceId: Long, event: ClickEvent) : AnalyticsEventModel(
    eventName = event.eventName,
    action = Action.CLICK,
    objectType = ObjectType.SPACE,
    objectId = liveSpaceId.toString(),
)
