/*
 * Holds a feed instance and card and calls one of two handlers on them when invoked. Kind 0 calls
 * handleCardAction and any other kind calls handleCardSecondaryAction, returning that handler's
 * result.
 */
package app.feed.actions2;

import com.syrino.android.features.feed.models.FeedCard;
import com.syrino.android.features.feed.models.FeedInstance;

import kotlin.jvm.functions.Function0;

public final class FeedCardAction implements Function0 {
    public final int kind;
    public final FeedInstance feedInstance;
    public final FeedCard feedCard;

    public FeedCardAction(FeedInstance feedInstance, FeedCard feedCard, int i) {
        kind = i;
        this.feedInstance = feedInstance;
        this.feedCard = feedCard;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return FeedInstance.handleCardAction(feedInstance, feedCard);
            default:
                return FeedInstance.handleCardSecondaryAction(feedInstance, feedCard);
        }
    }
}
