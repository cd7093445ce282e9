/*
 * Holds the context of a conversation command and, when handed a CommandError, asks
 * otherConversation to restore a reaction after that failure. The constructor stores every
 * argument in a final field. acceptThrows reads those fields back, uses mode to choose between the
 * update-error and delete-error restore paths, and passes all stored values plus the error along.
 */
package app.chat2;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.features.chat.data.Conversation;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class is Serializable, writing an instance out also writes every field, so both
 * conversations and the list's elements must themselves be serializable for that to succeed.
 */
public final class ConversationCommandCallback implements MNConsumer, Serializable {
    public final Conversation conversation;
    public final String subtitle;
    public final String title;
    /**
     * Selects the restore path in acceptThrows: only 0 means the update-error path, and every
     * other value means the delete-error path.
     */
    public final int mode;
    public final boolean enabled;
    public final Conversation otherConversation;
    public final long token;
    public final List members;

    public ConversationCommandCallback(int mode,
                                       long token,
                                       Conversation conversation,
                                       Conversation otherConversation,
                                       String title,
                                       String subtitle,
                                       List members,
                                       boolean enabled) {
        this.mode = mode;
        this.conversation = conversation;
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.otherConversation = otherConversation;
        this.token = token;
        this.members = members;
    }

    @Override
    public final void acceptThrows(Object obj) {
        // For example, mode 0 with error e calls restoreReactionAfterUpdateError on
        // otherConversation, while mode 3 falls to default and calls
        // restoreReactionAfterDeleteError.
        switch (this.mode) {
            case 0:
                // otherConversation is both the receiver and an argument. obj is cast to
                // CommandError, so a non-null object of another type throws ClassCastException
                // before the restore runs, while null passes through the cast.
                this.otherConversation.restoreReactionAfterUpdateError(this.conversation, this.title, this.subtitle,
                        this.enabled, this.otherConversation, this.token, this.members, (CommandError) obj);
                return;
            default:
                this.otherConversation.restoreReactionAfterDeleteError(this.conversation, this.title,
                        this.subtitle, this.enabled, this.otherConversation, this.token, this.members,
                        (CommandError) obj);
                return;
        }
    }
}
