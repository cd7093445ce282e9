/*
 * Reacts to events for the drawer. A reorganization of ownable space features refreshes it, while
 * network updates and any other event are ignored.
 */
package com.syrino.android.contexts

import com.syrino.android.app.events.Event
import com.syrino.android.features.flexspaces.api.OwnableSpaceFeaturesReorganizedEvent
import com.syrino.android.features.network.events.NetworkUpdatedEvent

suspend inline fun MainActivity.drawerRefreshEventHandler(event: Event)
{
    when (event)
    {
        is NetworkUpdatedEvent -> Unit
        is OwnableSpaceFeaturesReorganizedEvent -> refreshDrawer()
    }
}
