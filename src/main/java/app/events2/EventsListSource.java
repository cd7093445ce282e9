/*
 * Lazy argument source for the events list screen: selector 0 returns the "space" argument as an
 * OwnableSpace, falling back to the current Network, and any other value returns the "type"
 * argument, falling back to "yours".
 */
package app.events2;

import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.spaces.api.OwnableSpace;
import com.syrino.android.features.events.screens.EventsList;

import kotlin.jvm.functions.Function0;

public final class EventsListSource implements Function0 {
    public final int selector;
    public final EventsList list;

    public EventsListSource(EventsList eventsList, int i) {
        this.selector = i;
        this.list = eventsList;
    }

    @Override
    public final Object invoke() {
        EventsList eventsList = this.list;
        switch (this.selector) {
            case 0:
                EventsList.Companion companion = EventsList.Companion;
                // Network.Companion.current() runs on every call, whether or not the argument is
                // present, because it is evaluated before getArgumentSafe. The result must be an
                // OwnableSpace or the cast throws.
                return (OwnableSpace) eventsList.getArgumentSafe("space", Network.Companion.current());
            default:
                EventsList.Companion companion2 = EventsList.Companion;
                return eventsList.getArgumentSafe("type", "yours");
        }
    }
}
