package com.syrino.android.app.realtime

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.events.ActivityOnPostRealtimeEvent
import com.syrino.android.app.realtime.events.PostActivityEvent
import com.syrino.android.app.realtime.events.UserActivityEvent
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.automations.realtime.AutomationDialogTriggeredEventListener
import com.syrino.android.data.models.User
import com.syrino.android.features.course.realtime.TocProgressResetActivityEvent
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import timber.log.Timber

/**
 * The realtime channels of the signed-in session: the current network's channel (posts, network
 * updates, coursework) and the user's own channel (user updates, activity on their posts, course
 * progress, automation pop-ups). Other code adds listeners to any private channel with [registerPrivateEventListener].
 */
object RealtimeSession {
    private val sessionListeners = mutableListOf<Pair<String, RealtimeEvent>>()

    /** Adds the listener to the (user-authorized) private channel, registering the channel first if needed. */
    @JvmStatic
    fun registerPrivateEventListener(channelName: String, listener: RealtimeEvent) {
        if (channelName.isBlank()) {
            Timber.w("No channel name; realtime listener not registered")
            return
        }
        val channel = Realtime.getChannel(channelName) ?: RealtimeChannel.createPrivate(channelName, true).also {
            it.registerEventListener(listener)
            Realtime.register(it)
            return
        }
        channel.registerEventListener(listener)
    }

    /** Removes the listener; a channel left without listeners is unregistered. */
    @JvmStatic
    fun unregisterPrivateEventListener(channelName: String, listener: RealtimeEvent) {
        val channel = Realtime.getChannel(channelName) ?: return
        channel.unregisterEventListener(listener)
        if (!channel.hasListeners()) Realtime.unregister(channelName)
    }

    /** Listens on the current network's and the current user's channels (instead of the session's earlier ones). */
    @JvmStatic
    fun registerSessionChannels() {
        unregisterSessionChannels()
        val eventBus = MBApplication.eventBus
        val scope = MBApplication.scope
        val networkChannel = Network.current().channelName
        val userChannel = User.current().channelName

        addSessionListener(networkChannel, PostActivityEvent(eventBus, scope))
        addSessionListener(networkChannel, NetworkPusherEventListener(eventBus, scope, Network.current()))
        addSessionListener(networkChannel, CoursesPusherEventListener(eventBus, scope, IndicatorsRepository))
        addSessionListener(userChannel, UserActivityEvent(eventBus, scope, IndicatorsRepository))
        addSessionListener(userChannel, ActivityOnPostRealtimeEvent(eventBus, scope))
        addSessionListener(userChannel, TocProgressResetActivityEvent(eventBus, scope))
        addSessionListener(userChannel, AutomationDialogTriggeredEventListener())
    }

    /** Stops the session's listeners (the channels go when nothing else listens on them). */
    @JvmStatic
    fun unregisterSessionChannels() {
        sessionListeners.forEach { (channelName, listener) -> unregisterPrivateEventListener(channelName, listener) }
        sessionListeners.clear()
    }

    private fun addSessionListener(channelName: String, listener: RealtimeEvent) {
        if (channelName.isBlank()) return
        registerPrivateEventListener(channelName, listener)
        sessionListeners.add(channelName to listener)
    }
}
