/*
 * A serializable MNAction that carries a conversation, a createNew flag and a follow-up callback.
 * When run, it picks an operation by its type code.
 */
package com.syrino.android.contexts;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.chat.data.Conversation;
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment;

import app.network.callbacks.CallbackConsumer;

import java.io.Serializable;

public final class ConversationAction implements MNAction, Serializable
{
    public final int type; // 0 = open the pair conversation detail, otherwise = delegate to Conversation
    public final Conversation conversation;
    public final boolean createNew;
    public final MNAction callback;

    public ConversationAction(Conversation conversation, boolean createNew, MNAction callback, int type)
    {
        this.type = type;
        this.conversation = conversation;
        this.createNew = createNew;
        this.callback = callback;
    }

    @Override
    public final void runThrows()
    {
        // Type 0 begins the pair-conversation creation flow with the callback wrapped in a
        // CallbackConsumer. Every other type calls Conversation.onMuteToggled with the same
        // fields.
        switch (type)
        {
            case 0: PairConversationDetailFragment.Companion.beginCreate(conversation, createNew, new CallbackConsumer(2, callback)); break;
            default: Conversation.onMuteToggled(conversation, createNew, callback); break;
        }
    }
}
