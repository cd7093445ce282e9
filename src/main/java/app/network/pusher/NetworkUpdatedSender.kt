/*
 * Posts the NetworkUpdatedEvent object on the listener's eventBus, suspending for as long as send
 * does.
 */
package app.network.pusher

import com.syrino.android.features.network.events.NetworkUpdatedEvent
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener

internal suspend fun NetworkPusherEventListener.NetworkUpdatedSender() {
    eventBus.send(NetworkUpdatedEvent)
}
