/*
 * Action that mutes or unmutes a post for the current user. Each run sets the shared status
 * counter to 100, shows the dark loading dialog, and calls togglePostBlacklist with the MUTE type,
 * the post id and the mute flag. It passes a PostMenuAction built from the same flag, card and
 * consumer as one handler, and an ActionResultConsumer as the other.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.data.constants.BlacklistTypes;
import com.syrino.android.data.models.User;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.ui.dialogs.LoadingDialog;

import app.feed.actions.ActionResultConsumer;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

public final class MutePostAction implements MNAction, Serializable {
    /**
     * Shared with whoever constructed the action. Each run overwrites it with 100 before any other
     * step.
     */
    public final AtomicInteger status;
    public final PostCard postCard;
    public final boolean mute;
    public final MNConsumer onResult;

    public MutePostAction(AtomicInteger status, PostCard postCard, boolean mute, MNConsumer onResult) {
        this.status = status;
        this.postCard = postCard;
        this.mute = mute;
        this.onResult = onResult;
    }

    @Override
    public final void runThrows() {
        status.set(100);
        LoadingDialog.showDark();
        User user = User.Companion.current();
        SubscriptionHandler subscriptionHandler = FragmentNavigator.INSTANCE.getSubscriptionHandler();
        PostCard postCard = this.postCard;
        long postId = postCard.getPostId();
        BlacklistTypes types = BlacklistTypes.MUTE;
        MNConsumer onResult = this.onResult;
        boolean mute = this.mute;
        // The same mute flag goes to both the blacklist call and the PostMenuAction, so both see
        // the same direction of the toggle.
        user.togglePostBlacklist(subscriptionHandler, postId, types, mute, new PostMenuAction(mute, postCard, onResult), new ActionResultConsumer(25));
    }
}
