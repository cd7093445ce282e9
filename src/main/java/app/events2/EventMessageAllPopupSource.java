/*
 * Lazy value source for an event's message-all popup, chosen by selector. 0 gives the "card"
 * argument, 1 and 2 give flags derived from the card's recurrence, 3 gives the "message_reason"
 * argument as an int, and any other value gives the "preselected_options" list.
 */
package app.events2;

import com.syrino.android.data.json.FeedData;
import com.syrino.android.features.events.screens.EventMessageAllPopup;
import com.syrino.android.features.feed.models.EventCard;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class EventMessageAllPopupSource implements Function0 {
    public final int selector;
    public final EventMessageAllPopup popup;

    public EventMessageAllPopupSource(EventMessageAllPopup eventMessageAllPopup, int i) {
        this.selector = i;
        this.popup = eventMessageAllPopup;
    }

    @Override
    public final Object invoke() {
        // z starts true and each boolean branch clears it when its condition fails, so the boxed
        // result is true only when both parts hold.
        boolean z = true;
        EventMessageAllPopup eventMessageAllPopup = this.popup;
        switch (this.selector) {
            case 0:
                EventMessageAllPopup.Companion companion = EventMessageAllPopup.Companion;
                return eventMessageAllPopup.getArgumentSafe("card", new EventCard(new FeedData()));
            case 1:
                EventMessageAllPopup.Companion companion2 = EventMessageAllPopup.Companion;
                // True only when "instance_only" is set and the card recurs. For example,
                // instance_only true on a one-off card yields false, and a missing flag defaults
                // to FALSE.
                if (!eventMessageAllPopup.getArgumentSafe("instance_only", Boolean.FALSE).booleanValue() || !eventMessageAllPopup.getCard().isRecurring()) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 2:
                EventMessageAllPopup.Companion companion3 = EventMessageAllPopup.Companion;
                // True only for a recurring card while deleteInstanceOnly's value is false; once
                // that value is true, the result is false even for a recurring card.
                if (!eventMessageAllPopup.getCard().isRecurring() || eventMessageAllPopup.deleteInstanceOnly.getValue().booleanValue()) {
                    z = false;
                }
                return Boolean.valueOf(z);
            case 3:
                EventMessageAllPopup.Companion companion4 = EventMessageAllPopup.Companion;
                // Read through Number, so any boxed numeric argument is accepted; intValue
                // truncates, and the default is 0.
                return Integer.valueOf(((Number) eventMessageAllPopup.getArgumentSafe("message_reason", 0)).intValue());
            default:
                // The stored argument must be an ArrayList or the cast throws; defaultOptions is
                // the fallback.
                return (ArrayList) eventMessageAllPopup.getArgumentSafe("preselected_options", EventMessageAllPopup.defaultOptions);
        }
    }
}
