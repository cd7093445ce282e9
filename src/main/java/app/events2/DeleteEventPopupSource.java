/*
 * Lazy value source for the event delete popup: selector 0 returns the "card" argument, with an
 * EventCard over a fresh empty FeedData as the fallback. Any other value returns the event of the
 * card held in the popup's card holder.
 */
package app.events2;

import com.syrino.android.data.json.FeedData;
import com.syrino.android.features.events.screens.EventDeletePopup;
import com.syrino.android.features.feed.models.EventCard;

import kotlin.jvm.functions.Function0;

public final class DeleteEventPopupSource implements Function0 {
    public final int selector;
    public final EventDeletePopup popup;

    public DeleteEventPopupSource(EventDeletePopup eventDeletePopup, int i) {
        this.selector = i;
        this.popup = eventDeletePopup;
    }

    @Override
    public final Object invoke() {
        EventDeletePopup eventDeletePopup = this.popup;
        switch (this.selector) {
            case 0:
                EventDeletePopup.Companion companion = EventDeletePopup.Companion;
                // The fallback EventCard is built on every call, even when the argument exists,
                // because Java evaluates it before getArgumentSafe runs.
                return eventDeletePopup.getArgumentSafe("card", new EventCard(new FeedData()));
            default:
                EventDeletePopup.Companion companion2 = EventDeletePopup.Companion;
                return eventDeletePopup.card.getValue().getEvent();
        }
    }
}
