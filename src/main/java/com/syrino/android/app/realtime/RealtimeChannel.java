package com.syrino.android.app.realtime;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pusher.client.channel.Channel;
import com.pusher.client.channel.PresenceChannelEventListener;
import com.pusher.client.channel.PrivateChannel;
import com.pusher.client.channel.PusherEvent;
import com.pusher.client.channel.User;
import com.syrino.android.app.realtime.constants.AuthorizationType;
import com.syrino.android.app.realtime.constants.PusherSubscriptionType;
import com.syrino.android.app.realtime.triggers.RealtimeTrigger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * One realtime (Pusher) channel and the {@link RealtimeEvent} listeners registered on it. Pusher
 * hands every event of the channel here, and each listener that names the event gets it.
 * Register a channel with {@link Realtime#register(RealtimeChannel)}.
 */
public class RealtimeChannel implements PresenceChannelEventListener
{
    private final String channelName;
    private final AuthorizationType authType;
    private final PusherSubscriptionType subscriptionType;
    private final List<RealtimeEvent> listeners = new CopyOnWriteArrayList<>();
    @Nullable private Channel channelInstance;

    public RealtimeChannel(@NonNull String channelName, @NonNull AuthorizationType authType, @NonNull PusherSubscriptionType subscriptionType)
    {
        this.channelName = channelName;
        this.authType = authType;
        this.subscriptionType = subscriptionType;
    }

    /** A private channel, authorized by the user when [userAuthorized], else by the app. */
    public static RealtimeChannel createPrivate(@NonNull String channelName, boolean userAuthorized)
    {
        return new RealtimeChannel(channelName, userAuthorized ? AuthorizationType.USER : AuthorizationType.APPLICATION,
                                   PusherSubscriptionType.PRIVATE);
    }

    public static RealtimeChannel createPresence(@NonNull String channelName)
    {
        return new RealtimeChannel(channelName, AuthorizationType.USER, PusherSubscriptionType.PRESENCE);
    }

    @NonNull public String getChannelName() { return channelName; }

    @NonNull public AuthorizationType getAuthType() { return authType; }

    @NonNull public PusherSubscriptionType getSubscriptionType() { return subscriptionType; }

    /** The names of all events some listener wants. */
    @NonNull public String[] getEventNames()
    {
        Set<String> names = new LinkedHashSet<>();
        for (RealtimeEvent listener : listeners)
        {
            for (String name : listener.getEvents()) names.add(name);
        }
        return names.toArray(new String[0]);
    }

    public boolean hasListeners() { return !listeners.isEmpty(); }

    /** Adds the listener; when the channel is already subscribed, its events are bound at once. */
    public void registerEventListener(@NonNull RealtimeEvent listener)
    {
        if (listeners.contains(listener)) return;
        listeners.add(listener);
        if (channelInstance != null)
        {
            for (String name : listener.getEvents()) channelInstance.bind(name, this);
        }
    }

    public void unregisterEventListener(@NonNull RealtimeEvent listener)
    {
        listeners.remove(listener);
    }

    /** Unsubscribes this channel and removes it from the registered channels. */
    public boolean unregisterChannel()
    {
        channelInstance = null;
        return Realtime.unregister(channelName);
    }

    /** Keeps the subscribed Pusher channel, so events can be bound later and triggers sent. */
    public void attachChannelInstance(@Nullable Channel channel)
    {
        this.channelInstance = channel;
    }

    /** Sends the app's own event on the channel (private and presence channels only). */
    public void triggerEvent(@NonNull RealtimeTrigger trigger)
    {
        if (channelInstance instanceof PrivateChannel && channelInstance.isSubscribed())
        {
            ((PrivateChannel) channelInstance).trigger(trigger.getEventName(), trigger.toJson());
        }
        else
        {
            Timber.w("Channel %s not subscribed; trigger %s dropped", channelName, trigger.getEventName());
        }
    }

    /** Tells every listener that the connection was lost. */
    public void notifyDisconnected()
    {
        for (RealtimeEvent listener : listeners) listener.onDisconnected();
    }

    /** Tells every listener that the connection came back. */
    public void notifyReconnected()
    {
        for (RealtimeEvent listener : listeners) listener.onReconnected();
    }

    @Override
    public void onEvent(PusherEvent event)
    {
        String name = event.getEventName();
        String data = event.getData();
        List<RealtimeEvent> targets = new ArrayList<>(listeners);
        for (RealtimeEvent listener : targets)
        {
            for (String wanted : listener.getEvents())
            {
                if (wanted.equals(name))
                {
                    try
                    {
                        listener.parseAndProcess(name, data == null ? "" : data);
                    }
                    catch (Exception e)
                    {
                        Timber.e(e, "Realtime listener failed on %s/%s", channelName, name);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onSubscriptionSucceeded(String channelName)
    {
        Timber.d("Subscribed to realtime channel %s", channelName);
    }

    @Override
    public void onAuthenticationFailure(String message, Exception e)
    {
        Timber.w(e, "Realtime channel %s not authorized: %s", channelName, message);
    }

    @Override
    public void onUsersInformationReceived(String channelName, Set<User> users) { }

    @Override
    public void userSubscribed(String channelName, User user) { }

    @Override
    public void userUnsubscribed(String channelName, User user) { }
}
