/*
 * Wraps one MNAction with an int kind, so one Serializable class can stand for many small
 * callbacks. runThrows switches on kind, does that kind's side effect, then hands control to the
 * wrapped action. The side effects include clearing the deep-link bundle token, marking feeds
 * stale, resetting unread notification counts, debug logging and one analytics event. Kind 2
 * passes the action through an ActionConsumer to PaymentController.fetchCustomerData. Kind 15
 * gives it to the comment delete dialog inside a second DispatchAction of kind 12. In those two
 * cases the action runs later from those callbacks, not here.
 */
package app.actions;

import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import app.callbacks.dispatch2.ActionConsumer;
import com.syrino.android.app.navigation.deeplink.DeepLinkContext;
import com.syrino.android.app.notifications.NotificationItemMarker;
import com.syrino.android.data.models.User;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.features.content.shared.data.Comment;
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard;
import com.syrino.android.features.feed.cards.prompt.profile.notification.SmallNotificationPromptCard;
import com.syrino.android.features.feed.components.events.EventInfoComposite;
import com.syrino.android.features.feed.models.Feed;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.notifications.NotificationManager;
import com.syrino.android.features.payments.PaymentController;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

public final class DispatchAction implements MNAction, Serializable {
    /**
     * The callback reached at the end of most branches; kinds 11 and 16 skip it when null, while
     * branches that call run() directly need it to be non-null.
     */
    public final MNAction action;
    /**
     * Selects the branch in runThrows; values 0 to 28 have their own cases, and any other value
     * falls to the default, which only runs the action.
     */
    public final int kind;

    public DispatchAction(int i, MNAction action) {
        this.kind = i;
        this.action = action;
    }

    @Override
    public final void runThrows() {
        MNAction action = this.action;
        switch (this.kind) {
            case 0:
                // The token is cleared before the action runs, so the action never sees a leftover
                // deep-link bundle token.
                DeepLinkContext.Companion.clearBundleToken();
                action.run();
                return;
            case 1:
                action.run();
                return;
            case 2:
                // Nothing runs here; the action is wrapped in an ActionConsumer of kind 4, which
                // fetchCustomerData receives as its consumer.
                PaymentController.Companion.fetchCustomerData(new ActionConsumer(4, action));
                return;
            case 3: {
                int stable = LargeNotificationPromptCard.$stable;
                action.run();
                return;
            }
            case 4: {
                int stable = SmallNotificationPromptCard.$stable;
                action.run();
                return;
            }
            case 5: {
                Comment.Companion companion = Comment.Companion;
                Timber.Forest.d("Un-Cheer Success");
                // Unlike the plain run() branches, this kind goes through MNCallback.safeInvoke.
                MNCallback.safeInvoke(action);
                return;
            }
            case 6:
                MNCallback.safeInvoke(action);
                return;
            case 7:
                action.run();
                return;
            case 8:
                action.run();
                return;
            case 9:
                action.run();
                return;
            case 10:
                action.run();
                return;
            case 11:
                // Feeds are marked stale first, so the action only runs after every feed has been
                // flagged.
                Feed.markAllStale();
                if (action != null) {
                    action.run();
                    return;
                }
                return;
            case 12:
                MNCallback.safeInvoke(action);
                return;
            case 13:
                Timber.Forest.d("Edit Comment Selected...");
                MNCallback.safeInvoke(action);
                return;
            case 14:
                Timber.Forest.d("Reply to Comment Selected...");
                MNCallback.safeInvoke(action);
                return;
            case 15:
                Timber.Forest.d("Delete Comment Selected...");
                // The analytics event is sent as soon as delete is selected, before the dialog is
                // shown.
                LegacyAnalytics.sendGAEvent("user_gesture_interaction", "button_pressed", "comment_delete");
                // Kind 12 only calls MNCallback.safeInvoke, so the action runs when the dialog
                // invokes this wrapper, not now.
                DialogUtil.showCommentDeleteConfirm(new DispatchAction(12, action));
                return;
            case 16:
                if (action != null) {
                    action.run();
                    return;
                }
                return;
            case 17:
                Timber.Forest.d("Delete Selected");
                MNCallback.safeInvoke(action);
                return;
            case 18:
                MNCallback.safeInvoke(action);
                return;
            case 19:
                action.run();
                return;
            case 20:
                MNCallback.safeInvoke(action);
                return;
            case 21:
                action.run();
                return;
            case 22:
                action.run();
                return;
            case 23: {
                EventInfoComposite.Companion companion = EventInfoComposite.Companion;
                Timber.Forest.w("Event Link button was visible when it should not have been!");
                action.run();
                return;
            }
            case 24: {
                PostCard.Companion companion = PostCard.Companion;
                Timber.Forest.d("Un-Cheer Success");
                MNCallback.safeInvoke(action);
                return;
            }
            case 25:
                action.run();
                return;
            case 26: {
                NotificationManager manager = NotificationManager.INSTANCE;
                Timber.Forest.d("Successfully Marked All Notifications as Read");
                // Both the manager's count and the current user's count are set to zero, and every
                // stored item is replaced through NotificationItemMarker, before the callback
                // runs, so the callback observes the cleared state.
                NotificationManager.forceSetUnreadNotificationsCount(0);
                User.Companion.current().setUnreadNotificationCount(0);
                NotificationManager.INSTANCE.getItems().replaceAll(new NotificationItemMarker());
                MNCallback.safeInvoke(action);
                return;
            }
            case 27: {
                int stability = DiscoveryCardAdapter.BundleViewHolder.stability;
                action.run();
                return;
            }
            case 28:
                action.run();
                return;
            default:
                action.run();
                return;
        }
    }
}
