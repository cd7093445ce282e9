/*
 * Flips a conversation's mute state in one of two ways: through the conversation object when one
 * is held, or through a network request by id when it is null. Both paths pass the stored
 * SpaceMuteAction along as the callback argument.
 */
package app.actions5;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.io.Serializable;

public final class ConversationMuteAction implements MNAction, Serializable {
    public final Conversation conversation;
    public final SpaceMuteAction muteAction;
    public final long conversationId;
    public final boolean muted;

    public ConversationMuteAction(Conversation conversation, SpaceMuteAction spaceMuteAction, long j, boolean z) {
        this.conversation = conversation;
        this.muteAction = spaceMuteAction;
        this.conversationId = j;
        this.muted = z;
    }

    @Override
    public final void runThrows() {
        SpaceMuteAction spaceMuteAction = this.muteAction;
        Conversation conversation = this.conversation;
        // A held conversation takes priority, and conversationId and muted are then ignored.
        if (conversation != null) {
            conversation.toggleMute(MBApplication.Companion.getMainActivity(), spaceMuteAction);
            return;
        }
        NetworkPresenter networkPresenter = NetworkPresenter.INSTANCE;
        SubscriptionHandler subscriptionHandler = FragmentNavigator.INSTANCE.getSubscriptionHandler();
        boolean z = this.muted;
        DeepLinkResultConsumer deepLinkResultConsumer = new DeepLinkResultConsumer(z, 0);
        // The request asks for the opposite of the current state: muted true sends false, so a
        // muted conversation is unmuted, and muted false sends true.
        networkPresenter.updateMuteForConversation(subscriptionHandler, this.conversationId, !z, spaceMuteAction, deepLinkResultConsumer);
    }
}
